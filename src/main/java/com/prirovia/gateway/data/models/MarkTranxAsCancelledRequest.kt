/*
 * Request body that marks a transaction cancelled. errorMessage and errorCode must be passed, and
 * status defaults to ERRORED.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class MarkTranxAsCancelledRequest(
    @SerializedName("transactionId") val transactionId: String? = null,
    @SerializedName("errorMessage") val errorMessage: String?,
    @SerializedName("errorCode") val errorCode:Int?,
    @SerializedName("status") val status : String? = "ERRORED"
)
