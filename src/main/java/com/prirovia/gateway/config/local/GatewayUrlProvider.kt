/*
 * Reads values from GatewayRepository on every call rather than caching them, so each result
 * reflects the repository's state at that moment.
 */
package com.prirovia.gateway.config.local

import com.prirovia.gateway.config.source.GatewayRepository
import com.prirovia.gateway.data.ConfigRepository
import com.prirovia.gateway.network.GatewayViewModel
import javax.inject.Inject

/**
 * ViewModel exposing the gateway token, the user's connection label and the smallplug URL,
 * all read from [GatewayRepository].
 */
class GatewayUrlProvider @Inject constructor(
    private val configRepository: ConfigRepository,
    gateWayRepo: GatewayRepository,
) : GatewayViewModel(configRepository, gateWayRepo) {

    private val gatewayRepository: GatewayRepository = gateWayRepo

    fun getGatewayToken(): String = gatewayRepository.getGatewayToken()

    /**
     * Only these two labels are produced, chosen by isUserConnected at call time.
     */
    fun getConnectionLabel(): String = if (gatewayRepository.isUserConnected()) "CONNECTED" else "GUEST"

    fun buildSmallplugUrl(): String {
        var url = "https://${gatewayRepository.getCurrentGateway()}.gateway.example/" +
                "${gatewayRepository.getSmallplugEndpoint()}?ct=smallplug_android"
        if (gatewayRepository.getSmallplugUrlParams().isNotEmpty()) {
            url += "&${gatewayRepository.getSmallplugUrlParams()}"
        }
        return url
    }
}
