/*
 * Request body that marks a transaction as errored. The status defaults to ERRORED and the
 * transaction id to null unless they are given.
 */
package com.prirovia.gateway.data.requests

import com.google.gson.annotations.SerializedName

data class MarkTranxAsErroredRequest(
  @SerializedName("transactionId")
  val transactionId: String? = null,
  @SerializedName("errorMessage")
  val errorMessage: String,
  @SerializedName("errorCode")
  val errorCode: Int,
  @SerializedName("status")
  val status: String? = "ERRORED",
)
