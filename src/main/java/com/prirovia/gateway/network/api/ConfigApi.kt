/*
 * Declares Retrofit GET calls that fetch JSON configuration files for one build variant: the
 * broker list, a keyed UI copy map, the mobile config and the tweet config. Each method puts
 * buildVariant into its URL path and returns a Call that has not run yet, so the caller decides
 * whether to execute it synchronously or enqueue it.
 */
package com.prirovia.gateway.network.api

import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.MobileConfig
import com.prirovia.gateway.data.models.UiConfigItem
import com.prirovia.gateway.data.models.tweetConfig.TweetConfigDTO

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

internal interface ConfigApi {

    @GET("brokerconfig/{buildVariant}/brokerConfig.json")
    fun fetchBrokerConfig(
        @Path("buildVariant") buildVariant: String
    ): Call<List<BrokerConfig>>

    @GET("gateway/copyConfig/{buildVariant}/copyConfig.json")
    fun fetchCopyConfig(
        @Path("buildVariant") buildVariant: String
    ): Call<HashMap<String, UiConfigItem>>

    @GET("gateway/mobileConfig/{buildVariant}/mobileConfig.json")
    fun fetchMobileConfig(
        @Path("buildVariant") buildVariant: String
    ): Call<MobileConfig>

    @GET("brokerconfig/{buildVariant}/tweetConfig.json")
    fun fetchTweetConfig(
        @Path("buildVariant") buildVariant: String
    ): Call<TweetConfigDTO>
}
