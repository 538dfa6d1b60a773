package com.prirovia.gateway.data.models

/**
 * What the init listener receives: the raw, possibly null, gateway token and csrf.
 */
data class InitialisationResponse(
    val gatewayToken: String?,
    val csrf: String?
)
