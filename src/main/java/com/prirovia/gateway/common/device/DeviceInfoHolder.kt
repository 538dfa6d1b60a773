/*
 * Reports a device type and a platform name, both fixed to "android".
 */
package com.prirovia.gateway.common.device

object DeviceInfoHolder {
    fun deviceType(): String = "android"

    fun platformName(): String = "android"
}
