package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

/**
 * Envelope of most gateway responses: the success flag and the payload, null when absent.
 */
data class BaseReponseDataModel<T>(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: T? = null
)
