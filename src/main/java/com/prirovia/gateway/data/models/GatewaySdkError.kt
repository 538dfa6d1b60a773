/*
 * Mutable Gson model of a transaction error: a flag, a numeric code and a message, each of them
 * nullable.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class GatewaySdkError(
    @SerializedName("value") var value: Boolean? = null,
    @SerializedName("code") var code: Int? = null,
    @SerializedName("message") var message: String? = null
)
