/*
 * Gson request body pairing a transaction id with the nested Update broker object.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class UpdateBrokerInDbBody(
    @SerializedName("transactionId") val transactionId: String,
    @SerializedName("broker") val broker: Update
)
