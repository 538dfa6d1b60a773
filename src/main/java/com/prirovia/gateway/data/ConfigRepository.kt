package com.prirovia.gateway.data

import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.UiConfigItem
import com.prirovia.gateway.data.models.tweetConfig.UpcomingBroker

/**
 * Broker, UI copy and tweet configs of the current environment; each getter gives an empty value
 * until fetchConfig has loaded it.
 */
interface ConfigRepository {
    fun getUiConfig(): UiConfigItem

    fun getTweetConfig(): List<UpcomingBroker>

    fun getBrokerConfigs(): List<BrokerConfig>

    /**
     * Loads the configs; the UI config is the one for [gateway].
     */
    suspend fun fetchConfig(gateway: String)
}
