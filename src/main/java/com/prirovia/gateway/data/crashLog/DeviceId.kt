/*
 * Wraps one device identifier string in a data class, so two instances with the same string
 * compare equal.
 */
package com.prirovia.gateway.data.crashLog

data class DeviceId(
    val deviceId: String
)
