package com.prirovia.gateway.data.models

/**
 * Filled field by field from the 5paisa login response.
 */
class FivePaisaUserSessionDTO(
    var fivePJwt: String? = null,
    var fivePSessionToken: String? = null,
    var fivePClientId: String? = null,
    var fivePClientStatus: Int? = null
)
