/*
 * Gson model with two nullable flags, marketOpen and amoActive, read from keys of the same names.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class MarketStatusCheck(
    @SerializedName("marketOpen") val marketOpen: Boolean? = null,
    @SerializedName("amoActive") val amoActive: Boolean? = null
)
