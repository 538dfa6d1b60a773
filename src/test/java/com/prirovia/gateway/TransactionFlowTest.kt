/*
 * Walks a transaction through the SDK's screens from a partner activity: ConnectActivity, the
 * broker chooser page, a consent screen and TransactionProcessActivity, which opens the broker
 * platform in a browser tab. The helpers chain these steps, each next() waiting for the current
 * screen to start the following one, building it from that intent and destroying the old one if it
 * finished. The broker's outcome is written into Gateway's state with setOutcome, and comeBack
 * cycles the process screen through stop and resume as a return from the browser would, after
 * which the listener holds the outcome. Assertions read both the listener and Gateway's recorded
 * transactions and users.
 */
package com.prirovia.gateway

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.view.View
import android.webkit.WebView
import com.google.gson.JsonObject
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.common.ComplianceDialogActivity
import com.prirovia.gateway.screens.connect.activity.BrokerChooserActivity
import com.prirovia.gateway.screens.connect.activity.ConnectActivity
import com.prirovia.gateway.screens.connect.activity.ConnectedConsentActivity
import com.prirovia.gateway.screens.transaction.activity.LoginFallbackFragment
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A transaction driven through the SDK's screens as a user would, the broker played by the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TransactionFlowTest {
    /**
     * JUnit builds a new instance per case, so the listener is fresh for each test but shared by
     * every flow within one; loops clear its fields between runs.
     */
    private val listener = RecordingTransactionListener()
    /**
     * Set by toChooser for the flow just started; transaction() looks the record up by it.
     */
    private lateinit var id: String
    /**
     * Set by toBrowser to the intent the process screen started, when there was one.
     */
    private lateinit var tab: Intent

    @Test
    fun guestConnectsThroughBrokerChooserAndBrowser() {
        val process = toBrowser(Gateway.GUEST_TOKEN, "CONNECT", ComplianceDialogActivity::class.java)
        assertEquals("com.android.chrome", tab.`package`)
        assertTrue(tab.dataString!!.startsWith("https://platform.broker.example/kite/?action=gatewaynativetransaction"))
        assertTrue(tab.dataString!!.endsWith("&broker=kite&trxid=$id"))
        Gateway.setOutcome(id, """{"status":"COMPLETED","broker":"kite"}""")
        comeBack(process)
        assertEquals(PriroviaGatewaySdk.Result.CONNECT, listener.result!!.result)
        val txn = transaction()
        // The listener's token is matched to the user whose authId the finished transaction
        // carries, so the connect returned that user's SDK token.
        val user = Gateway.control("state").getAsJsonArray("users")
            .map { it.asJsonObject }.single { it["authId"].asString == txn["authId"].asString }
        assertEquals(user["sdkToken"].asString, JSONObject(listener.result!!.data!!).getString("priroviaAuthToken"))
        assertEquals("kite", txn["broker"].asString)
    }

    @Test
    fun connectedUserConsentsToASecuritiesOrder() {
        val process = toBrowser(Gateway.CONNECTED_TOKEN, "TRANSACTION", ConnectedConsentActivity::class.java,
            ""","orderConfig":{"type":"SECURITIES"},"config":{}""")
        Gateway.setOutcome(id, """{"status":"COMPLETED","broker":"kite"}""")
        comeBack(process)
        assertEquals(PriroviaGatewaySdk.Result.TRANSACTION, listener.result!!.result)
        // The connected consent click is recorded on the transaction as consent true.
        assertTrue(transaction()["consent"].asBoolean)
    }

    @Test
    fun returnFromBrowserReportsTheBrokersOutcome() {
        // Worked cases: with no outcome stored the closed-tab INITIALIZED error is reported, a
        // USED status gives the closed-tab USED error, and an ERRORED outcome passes its own code
        // and message through unchanged.
        for ((outcome, error) in listOf(
            null to (ErrorMap.CLOSED_CHROME_TAB_INITIALIZED.code to ErrorMap.CLOSED_CHROME_TAB_INITIALIZED.error),
            """{"status":"USED"}""" to (ErrorMap.CLOSED_CHROME_TAB_USED.code to ErrorMap.CLOSED_CHROME_TAB_USED.error),
            """{"status":"ERRORED","error":{"code":2001,"message":"login_failed"}}""" to (2001 to "login_failed")
        )) {
            // Cleared so an error left by the previous iteration cannot satisfy this iteration's
            // assertion.
            listener.error = null
            val process = toBrowser(Gateway.GUEST_TOKEN, "CONNECT", ComplianceDialogActivity::class.java)
            outcome?.let { Gateway.setOutcome(id, it) }
            comeBack(process)
            assertEquals(error, listener.error)
        }
    }

    @Test
    fun nativeLoginBrokerOffersItsAppOrTheWebOrQuit() {
        val process = toBrowser(Gateway.GUEST_TOKEN, "CONNECT", ComplianceDialogActivity::class.java, broker = "upstox")
        // For this broker the process screen first shows a LoginFallbackFragment, which must be
        // its only fragment.
        val choice = process.get().supportFragmentManager.fragments.single() as LoginFallbackFragment
        choice.requireView().findViewById<View>(R.id.btn_continue_on_web).performClick()
        val web = shadowOf(process.get()).nextStartedActivity.dataString!!
        assertTrue(web.startsWith("https://platform.broker.example/upstox/?action=gatewaynativetransaction"))
        // Choosing the web adds nativeLoginEnabled=false to the broker URL; choosing the app opens
        // the same URL without that parameter.
        assertTrue(web.endsWith("&broker=upstox&trxid=$id&nativeLoginEnabled=false"))
        choice.requireView().findViewById<View>(R.id.btn_continue_with_app).performClick()
        assertEquals(web.removeSuffix("&nativeLoginEnabled=false"), shadowOf(process.get()).nextStartedActivity.dataString)
        Gateway.setOutcome(id, """{"status":"COMPLETED","broker":"upstox"}""")
        comeBack(process)
        assertEquals(PriroviaGatewaySdk.Result.CONNECT, listener.result!!.result)

        // Cleared before the second flow, which is expected to end with an error rather than a
        // result.
        listener.result = null
        val quit = toBrowser(Gateway.GUEST_TOKEN, "CONNECT", ComplianceDialogActivity::class.java, broker = "upstox")
        (quit.get().supportFragmentManager.fragments.single() as LoginFallbackFragment)
            .requireView().findViewById<View>(R.id.btn_quit).performClick()
        // The quit is reported both to the listener and to Gateway, whose record turns ERRORED
        // with the user-cancel code; both are awaited together.
        awaitMain { listener.done && transaction()["status"].asString == "ERRORED" }
        assertEquals(ErrorMap.USER_CANCELLED.code to ErrorMap.USER_CANCELLED.error, listener.error)
        assertEquals(ErrorMap.USER_CANCELLED.code, transaction()["error"].asJsonObject["code"].asInt)
        assertTrue(quit.get().isFinishing)
    }

    @Test
    fun closedChooserAndNoBrowserMarkTheTransactionErrored() {
        val chooser = toChooser(Gateway.GUEST_TOKEN, "CONNECT")
        // Backing out of the chooser ends the flow: the listener gets CLOSED_BROKER_CHOOSER and
        // the gateway's record turns ERRORED with the same code.
        chooser.get().onBackPressed()
        awaitMain { listener.done && transaction()["status"].asString == "ERRORED" }
        assertEquals(ErrorMap.CLOSED_BROKER_CHOOSER.code, listener.error!!.first)
        assertEquals(ErrorMap.CLOSED_BROKER_CHOOSER.code, transaction()["error"].asJsonObject["code"].asInt)

        listener.error = null
        // With activity checks on, and no custom tabs service registered because browser is false
        // below, no browser can be found, giving NO_COMPATIBLE_BROWSERS_FOUND.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        toBrowser(Gateway.GUEST_TOKEN, "CONNECT", ComplianceDialogActivity::class.java, browser = false)
        awaitMain { listener.done && transaction()["status"].asString == "ERRORED" }
        assertEquals(ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.code, listener.error!!.first)
        assertEquals(ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.code, transaction()["error"].asJsonObject["code"].asInt)
    }

    /**
     * single throws unless exactly one recorded transaction has this test's id.
     */
    private fun transaction(): JsonObject = Gateway.control("state").getAsJsonArray("transactions")
        .map { it.asJsonObject }.single { it["transactionId"].asString == id }

    /** Inits, creates the transaction and triggers it from a partner activity up to the broker chooser. */
    private fun toChooser(token: String, intent: String, extra: String = ""): ActivityController<BrokerChooserActivity> {
        // Drains every start left queued by an earlier flow, so next() sees only this flow's
        // screens; the body is empty because each nextStartedActivity call removes one intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        Gateway.init(token)
        Gateway.control("clock", """{"now":"2025-06-02T05:00:00Z"}""") // a Monday, market open
        id = Gateway.createTransaction(intent, extra)
        val partner = Robolectric.buildActivity(Activity::class.java).setup()
        PriroviaGatewaySdk.triggerTransaction(partner.get(), id, listener)
        return next(next(partner, ConnectActivity::class.java), BrokerChooserActivity::class.java)
    }

    /** Chooses the broker on the chooser page, gives consent and returns the screen that opens the browser. */
    private fun toBrowser(
        token: String, intent: String, consent: Class<out Activity>, extra: String = "", browser: Boolean = true,
        broker: String = "kite"
    ): ActivityController<TransactionProcessActivity> {
        // Registers a service for the custom tabs action under a browser package, so the SDK finds
        // a browser that supports custom tabs; with browser false none is registered.
        if (browser) shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent("android.support.customtabs.action.CustomTabsService"),
            ResolveInfo().apply {
                serviceInfo = ServiceInfo().apply {
                    packageName = "com.android.chrome"
                    applicationInfo = ApplicationInfo().apply { packageName = "com.android.chrome" }
                }
            })
        val chooser = toChooser(token, intent, extra)
        val page = chooser.get().findViewById<WebView>(R.id.scgateway_broker_chooser_webview)
        // The chooser page is loaded with this transaction's id first in its query.
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith(Gateway.baseUrl + "brokerchooser/?transactionId=$id"))
        (shadowOf(page).getJavascriptInterface("AndroidBridge") as BrokerChooserActivity.JsBridge).selectBroker(broker)
        var consentScreen: ActivityController<out Activity> = next(chooser, consent)
        // A connected user first sees ConnectedConsentActivity; clicking its broker row leads on
        // to the compliance dialog, so the chain takes one extra step.
        if (consentScreen.get() is ConnectedConsentActivity) {
            consentScreen.get().findViewById<View>(R.id.scgateway_ll_connected_consent_broker).performClick()
            awaitMain { transaction().has("consent") } // sent as the screen finishes
            consentScreen = next(consentScreen, ComplianceDialogActivity::class.java)
        }
        val process = next(consentScreen, TransactionProcessActivity::class.java)
        // The safe call leaves tab as it was when the process screen has started nothing yet.
        if (browser) shadowOf(process.get()).nextStartedActivity?.let { tab = it }
        return process
    }

    /** The user returns from the browser; waits for the listener. */
    private fun comeBack(process: ActivityController<TransactionProcessActivity>) {
        // Stopping and restarting the same screen is how a return from the browser tab looks to
        // it; the outcome then comes through the listener.
        process.pause().stop().restart().resume()
        awaitMain { listener.done }
    }

    /** Waits for [from] to start an activity, creates it and destroys [from] if it finished. */
    private fun <T : Activity> next(from: ActivityController<*>, cls: Class<T>): ActivityController<T> {
        awaitMain { shadowOf(from.get()).peekNextStartedActivity() != null }
        val intent = shadowOf(from.get()).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        // A finished screen is torn down before the next one is built, as it would be on a device.
        if (from.get().isFinishing) from.pause().stop().destroy()
        return Robolectric.buildActivity(cls, intent).setup()
    }
}
