/*
 * Gson model wrapping a nullable ConnectedBroker under the broker key.
 */
package com.prirovia.gateway.data.models.init

import com.google.gson.annotations.SerializedName

data class ConnectedUserData(
    @SerializedName("broker") val broker: ConnectedBroker? = null
)
