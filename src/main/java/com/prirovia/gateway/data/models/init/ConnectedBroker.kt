/*
 * Gson model of a broker that holds only its nullable name.
 */
package com.prirovia.gateway.data.models.init

import com.google.gson.annotations.SerializedName

data class ConnectedBroker(
    @SerializedName("name") val name: String? = null
)
