package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

/**
 * Consent subtitle per intent; default covers every other intent.
 */
data class SubTitle2(
    @SerializedName("transaction") val transaction: String? = null,
    @SerializedName("fetchFunds") val fetchFunds: String? = null,
    @SerializedName("holdingImport") val holdingImport: String? = null,
    @SerializedName("default") val default: String? = null
)
