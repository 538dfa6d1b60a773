/*
 * Holds mutable session-wide state in one injection-scoped instance: tokens, device and
 * environment settings, header maps, per-key broker, UI, tweet and feature configuration maps, and
 * the current order and poll status. Fields are plain vars with no locking, except that
 * environment is volatile so writes to it are visible across threads. The configuration maps are
 * created empty on first access and filled by callers; extension functions such as
 * isNativeLoginSupported read them.
 */
package com.prirovia.gateway.config

import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.MetaOrderConfig
import com.prirovia.gateway.data.models.OrderConfig
import com.prirovia.gateway.data.models.PollStatusResponse
import com.prirovia.gateway.data.models.PriroviaTransaction
import com.prirovia.gateway.data.models.UiConfigItem
import com.prirovia.gateway.data.models.tweetConfig.TweetConfigDTO
import javax.inject.Singleton
import kotlin.jvm.Volatile

@Singleton
class SessionConfig {

    var active: Boolean = false

    var csrf: String = ""
    var gatewayToken: String = ""
    var deviceId: String = ""
    var mixpanelDistinctId: String = ""

    var platformVersion: String? = null
    var platform: String = "android"

    @Volatile
    var environment: String = "development"

    var redirectUri: String = ""
    var authUrl: String = ""
    var callbackUrl: String = ""

    // Appends the wrapping platform and its version when the SDK is not used directly from Android
    val userAgentHeader: String get() {
        // Platform "flutter" with version "2.0" yields "android:3.6.4,flutter:2.0"; a null version
        // or platform "android" yields only "android:3.6.4".
        return if(platformVersion != null && platform != "android")
            "android:3.6.4,$platform:$platformVersion"
         else
            "android:3.6.4"
    }

    var customHeaders: HashMap<String, String>? = null

    var sessionHeaders: HashMap<String, String>? = null

    var usePopup: Boolean? = null

    var debugMode: Boolean = false

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    var pollInterval: Long = 5 * 60 * 1000L

    val brokerConfigs: HashMap<String, List<BrokerConfig>> by lazy { HashMap() }
    val uiConfigs: HashMap<String, HashMap<String, UiConfigItem>> by lazy { HashMap() }
    val tweetConfigs: HashMap<String, TweetConfigDTO> by lazy { HashMap() }
    val featureLists: HashMap<String, List<String>> by lazy { HashMap() }

    var brokerCode: String = ""
    var orderId: String = ""
    var transactionId: String = ""
    var orderConfig: OrderConfig? = null
    var metaOrderConfig: MetaOrderConfig? = null
    var pollStatus: PollStatusResponse<PriroviaTransaction>? = null

    companion object {
    }
}
