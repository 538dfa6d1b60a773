/*
 * Reports whether a broker code appears in the "nativeAndroidLogin" feature list, returning false
 * when that list is absent.
 */
package com.prirovia.gateway.config

import com.prirovia.gateway.data.models.BrokerConfig

fun SessionConfig.isNativeLoginSupported(brokerConfig: BrokerConfig): Boolean {
    return featureLists["nativeAndroidLogin"]?.contains(brokerConfig.broker) ?: false
}
