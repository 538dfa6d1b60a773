/*
 * Gson request body pairing a transaction id with the nested deviceType object.
 */
package com.prirovia.gateway.data

import com.google.gson.annotations.SerializedName

data class UpdateDeviceTypeBody(
    @SerializedName("transactionId") val transactionId: String,
    @SerializedName("deviceType") val deviceType: UpdateDeviceType
)
