/*
 * Gson model naming one broker, nested under UpdateBrokerInDbBody's broker key.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class Update(
    @SerializedName("broker") val broker: String
)
