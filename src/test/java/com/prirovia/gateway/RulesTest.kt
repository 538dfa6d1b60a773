/*
 * Checks rules the screens rely on by calling view models and ConfigFetcher straight from the
 * SDK's component factory after Gateway.init. Results reach the partner through listeners
 * registered by launchSmallPlug or triggerMfTransaction, so each case launches first, then calls
 * the member under test and awaits the listener. JSON is compared as parsed trees, URLs as exact
 * strings built from session config values.
 */
package com.prirovia.gateway

import android.app.Activity
import com.google.gson.JsonParser
import com.prirovia.gateway.config.fetch.ConfigFetcher
import com.prirovia.gateway.config.service.BrokerChooserViewModel
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Rules the jobs rest on, through the view-model members the screens call. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Built on first use, so the URL case, which launches nothing, builds no activity.
     */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    private val factory get() = AppComponentHolder.getComponent().viewModelFactory()

    /**
     * Parsing both sides with Gson makes key order and spacing irrelevant to the comparison.
     */
    private fun assertJson(expected: String, actual: String?) =
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(actual))

    @Test
    fun errorDataMergesTheResponseWithTheSession() {
        Gateway.init(Gateway.CONNECTED_TOKEN)
        val vm = factory.create(BrokerChooserViewModel::class.java)
        vm.resetBrokerChooser()
        fun report(body: String?): String? {
            val listener = RecordingDataListener()
            PriroviaGatewaySdk.launchSmallPlug(host, "home", "", null, listener)
            // Reports a failure with code 7, which the listener registered by the launch above
            // receives together with the merged data.
            vm.reportGenericResult(false, null, 7, "failed", body)
            awaitMain { listener.done }
            assertEquals(7 to "failed", listener.failure)
            return listener.failureData
        }
        // Worked cases: with no body a connected session yields its token and broker; a body's
        // broker replaces the session's, the string "true" for signup becomes a boolean and the
        // token is added; a body with a lead id comes back as it is; a guest session adds nothing,
        // giving null for no body and the body unchanged otherwise.
        assertJson("""{"priroviaAuthToken":"sdk-connected-01","broker":"kite"}""", report(null))
        assertJson(
            """{"broker":"upstox","priroviaAuthToken":"sdk-connected-01","signup":true,"orderId":"O1"}""",
            report("""{"broker":"upstox","signup":"true","orderId":"O1"}""")
        )
        val lead = """{"leadId":"L1","broker":"upstox"}"""
        assertJson(lead, report(lead))
        Gateway.init(Gateway.GUEST_TOKEN)
        assertNull(report(null))
        assertJson("""{"orderId":"O1"}""", report("""{"orderId":"O1"}"""))
    }

    /** Starts an MF import as the partner does; returns its listener. */
    private fun mfImport(): RecordingTransactionListener {
        val listener = RecordingTransactionListener()
        PriroviaGatewaySdk.triggerMfTransaction(host, Gateway.createTransaction("MF_HOLDINGS_IMPORT"), listener)
        awaitMain { app.nextStartedActivity != null }
        return listener
    }

    @Test
    fun statusMessagesReachTheMfListener() {
        Gateway.init(Gateway.CONNECTED_TOKEN)
        val fetcher = factory.create(ConfigFetcher::class.java)
        val cancel = ErrorMap.USER_CANCELLED.code
        fun message(payload: String) = """{"action":"SEND_TXN_STATUS","payload":$payload}"""
        listOf(
            "not json", """{"action":"OTHER","payload":{"status":"USED"}}""",
            message("""{"code":"$cancel","error":"x"}"""), message("""{"status":"USED","code":"c1","error":"x"}""")
        ).forEach { assertNull(it, fetcher.handleMessage(it)) }

        val codeOnly = mfImport()
        // A cancel code without an error text is not taken as a user cancel: the INITIALIZED
        // status maps to the closed-tab code instead, and Unit shows the message was handled.
        assertEquals(Unit, fetcher.handleMessage(message("""{"status":"INITIALIZED","code":"$cancel"}""")))
        awaitMain { codeOnly.done }
        assertEquals(ErrorMap.CLOSED_CHROME_TAB_INITIALIZED.code, codeOnly.error!!.first)

        val cancelled = mfImport()
        // With an error text the same code is reported as a user cancel, with that text as the
        // message.
        fetcher.handleMessage(message("""{"status":"INITIALIZED","code":"$cancel","error":"closed by user"}"""))
        awaitMain { cancelled.done }
        assertEquals(cancel to "closed by user", cancelled.error)
    }

    @Test
    fun brokerUrlIsThePlatformWithTheTransactionQuery() {
        Gateway.init(Gateway.CONNECTED_TOKEN)
        val vm = factory.create(BrokerChooserViewModel::class.java)
        val kite = vm.getBrokerConfigs().first { it.broker == "kite" }
        val fivePaisa = vm.getBrokerConfigs().first { it.broker == "fivepaisa" }
        val sessionConfig = AppComponentHolder.getComponent().sessionConfig()
        val query = "?action=gatewaynativetransaction&gateway=gatewaydemo&deviceType=android&v=3.6.4&mpId=${sessionConfig.mixpanelDistinctId}&broker="
        assertEquals("https://platform.broker.example/kite/${query}kite&trxid=${sessionConfig.transactionId}", vm.buildBrokerUrl(kite))
        // An iframe platform has no base; a staging build adds staging=true.
        PriroviaGatewaySdk.setConfigEnvironment("staging", Gateway.NAME)
        // The query is the same as for kite, with no platform base before it and staging=true
        // appended once the config environment is switched.
        assertEquals("${query}fivepaisa&trxid=${sessionConfig.transactionId}&staging=true", vm.buildBrokerUrl(fivePaisa))
    }
}
