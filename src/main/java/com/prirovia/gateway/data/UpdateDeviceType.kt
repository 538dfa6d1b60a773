/*
 * Gson model holding the device id under the deviceId key.
 */
package com.prirovia.gateway.data

import com.google.gson.annotations.SerializedName

data class UpdateDeviceType(
    @SerializedName("deviceId") val deviceId: String
)
