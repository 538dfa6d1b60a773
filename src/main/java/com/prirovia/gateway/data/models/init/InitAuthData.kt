package com.prirovia.gateway.data.models.init

import com.google.gson.annotations.SerializedName

/**
 * initSession payload. allowedBrokers maps a feature name to the brokers that support it.
 */
data class InitAuthData(
    @SerializedName("gatewayToken") val gatewayToken: String? = null,
    @SerializedName("csrf") val csrf: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("displayName") val displayName: String? = null,
    @SerializedName("allowedBrokers") val allowedBrokers: HashMap<String, List<String>>? = null,
    @SerializedName("userData") val userData: ConnectedUserData? = null
)
