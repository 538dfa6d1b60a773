package com.prirovia.gateway.data

import com.prirovia.gateway.config.SessionConfig
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.UiConfigItem
import com.prirovia.gateway.data.models.tweetConfig.UpcomingBroker
import com.prirovia.gateway.network.ApiCaller
import com.prirovia.gateway.network.api.ApiMarker
import com.prirovia.gateway.network.api.ConfigApi
import com.prirovia.gateway.network.api.GatewayApi
import com.prirovia.gateway.network2.Result2

/**
 * Caches the configs in SessionConfig's maps under the environment. An environment that is a
 * base URL reads the development configs. A failed call keeps the cached value.
 */
internal class ConfigRepositoryImp(
    private val configApi: ConfigApi,
    private val gatewayApi: GatewayApi,
    private val sessionConfig: SessionConfig,
    apiMarker: ApiMarker
) : ConfigRepository {

    private val apiCaller = ApiCaller()

    /**
     * getUiConfig always reads the entry for the gateway of the last fetchConfig.
     */
    private var gateway: String = ""

    private val env: String
        get() = sessionConfig.environment.takeUnless { it.contains("/") } ?: "development"

    override fun getUiConfig(): UiConfigItem = sessionConfig.uiConfigs[env]?.get(gateway) ?: UiConfigItem()

    override fun getTweetConfig(): List<UpcomingBroker> = sessionConfig.tweetConfigs[env]?.upcomingBrokers ?: emptyList()

    override fun getBrokerConfigs(): List<BrokerConfig> = sessionConfig.brokerConfigs[env] ?: emptyList()

    override suspend fun fetchConfig(gateway: String) {
        this.gateway = gateway
        // Read once, so every call and store uses the same environment even if it changes during
        // the suspends.
        val env = env
        val brokers = apiCaller.getResult(configApi.fetchBrokerConfig(env))
        if (brokers is Result2.Success) sessionConfig.brokerConfigs[env] = brokers.data
        // The copy config is keyed by gateway name; the partner's own config is put over it.
        val copy = apiCaller.getResult(configApi.fetchCopyConfig(env))
        // After a failed copy fetch the cached map is reused, and the partner config then goes
        // into that same map.
        val uiConfig = if (copy is Result2.Success) copy.data else sessionConfig.uiConfigs[env] ?: HashMap()
        val partner = apiCaller.getResult(gatewayApi.getPartnerConfig(gateway))
        // Partner entries replace copy entries under the same gateway key.
        if (partner is Result2.Success) uiConfig.putAll(partner.data)
        // Stored even when both calls fail, as an empty map the first time.
        sessionConfig.uiConfigs[env] = uiConfig
        val tweets = apiCaller.getResult(configApi.fetchTweetConfig(env))
        if (tweets is Result2.Success) sessionConfig.tweetConfigs[env] = tweets.data
    }
}
