/*
 * Drives the mutual-fund holdings import screen as a partner app would: a bare host activity
 * triggers the import, the screen the SDK starts is built from that intent, and the page's
 * JavaScript bridge is called directly with SEND_TXN_STATUS messages. Each case stores the outcome
 * it expects on Gateway before dispatching the matching status, then checks the listener's result
 * or error against it. It waits with awaitMain until the listener is done and, where the screen
 * should close, until the screen is finishing.
 */
package com.prirovia.gateway

import android.app.Activity
import android.webkit.WebView
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MfHoldingsTest {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Starts with a comma, so it reads as further fields of a JSON object rather than a whole
     * document; it gives the transaction an auth id and an order config whose lists are all empty.
     */
    private val mfTxn = ""","authId":"auth-connected-01","orderConfig":{"orderIds":[],"batchIds":[],"reconIds":[],"orders":[]}"""

    /** Triggers an MF import of id and opens the screen it starts; returns the screen and its listener. */
    private fun open(id: String): Pair<MFHoldingsActivity, RecordingTransactionListener> {
        val listener = RecordingTransactionListener()
        PriroviaGatewaySdk.triggerMfTransaction(host, id, listener)
        // Peeking leaves the intent queued; nextStartedActivity below then takes it, so the host's
        // queue is empty again after each open.
        awaitMain { shadowOf(host).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(MFHoldingsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        return screen to listener
    }

    private fun dispatch(screen: Activity, payload: String) {
        val webView = screen.findViewById<WebView>(R.id.mf_holdings_webview)
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidBridge") as MFHoldingsActivity.JsBridge
        // Wraps the payload in the same envelope the page sends, so the screen's own message
        // handling runs.
        bridge.dispatch("""{"action":"SEND_TXN_STATUS","payload":$payload}""")
    }

    @Test
    fun importOpensTheGatewayPageAndReportsTheImportedHoldings() {
        Gateway.init(Gateway.CONNECTED_TOKEN)
        val id = Gateway.createTransaction("MF_HOLDINGS_IMPORT", mfTxn)
        val (screen, listener) = open(id)
        assertEquals("${Gateway.baseUrl}mutualfunds/import/?transactionId=$id&gateway=gatewaydemo&clientType=android",
            shadowOf(screen.findViewById<WebView>(R.id.mf_holdings_webview)).lastLoadedUrl)

        // The dispatched payload below carries only the status, so the details come from this
        // stored outcome: the listener's data is expected to join success.notes and the fields of
        // success.data with the transaction id.
        Gateway.setOutcome(id, """{"status":"COMPLETED","success":{"notes":"Holdings imported","data":{"transactionId":"$id","importedAt":"2025-06-30T10:00:00Z"}}}""")
        dispatch(screen, """{"status":"COMPLETED"}""")
        awaitMain { listener.done && screen.isFinishing }
        assertEquals(PriroviaGatewaySdk.Result.MF_HOLDINGS_IMPORT, listener.result!!.result)
        val data = JSONObject(listener.result!!.data!!)
        assertEquals(id, data.getString("transactionId"))
        assertEquals("Holdings imported", data.getString("notes"))
        assertEquals("2025-06-30T10:00:00Z", data.getString("importedAt"))
    }

    @Test
    fun failuresCancelsAndClosesMapToErrorCodes() {
        Gateway.init(Gateway.CONNECTED_TOKEN)
        // The import fails on the gateway: its error code and message.
        var id = Gateway.createTransaction("MF_HOLDINGS_IMPORT", mfTxn)
        // Declared with var so each later case rebinds screen and listener to its own transaction.
        var (screen, listener) = open(id)
        // The gateway's code and message reach the listener unchanged, here 3001 and its text.
        Gateway.setOutcome(id, """{"status":"ERRORED","error":{"code":3001,"message":"Holdings import failed"}}""")
        dispatch(screen, """{"status":"ERRORED"}""")
        awaitMain { listener.done && screen.isFinishing }
        assertEquals(3001 to "Holdings import failed", listener.error)

        // The page reports the user's cancel: USER_CANCELLED wins over the transaction's status.
        id = Gateway.createTransaction("MF_HOLDINGS_IMPORT", mfTxn)
        open(id).let { screen = it.first; listener = it.second }
        dispatch(screen, """{"status":"INITIALIZED","code":"${ErrorMap.USER_CANCELLED.code}","error":"${ErrorMap.USER_CANCELLED.error}"}""")
        awaitMain { listener.done }
        assertEquals(ErrorMap.USER_CANCELLED.code to ErrorMap.USER_CANCELLED.error, listener.error)

        // The user leaves with two back presses before importing.
        id = Gateway.createTransaction("MF_HOLDINGS_IMPORT", mfTxn)
        open(id).let { screen = it.first; listener = it.second }
        screen.onBackPressed()
        screen.onBackPressed()
        awaitMain { listener.done && screen.isFinishing }
        // Only the error code is compared in this case; the message is left unchecked.
        assertEquals(ErrorMap.CLOSED_CHROME_TAB_INITIALIZED.code, listener.error!!.first)

        // Not an MF transaction, or no such transaction: invalid transaction id, no screen.
        for (other in listOf("TXN-CONNECT-0001", "TXN-NONE")) {
            val l = RecordingTransactionListener()
            PriroviaGatewaySdk.triggerMfTransaction(host, other, l)
            awaitMain { l.done }
            assertEquals(ErrorMap.INVALID_TRANSACTION_ID.code, l.error!!.first)
        }
        // The earlier opens took their intents from the host's queue, so an empty queue here means
        // neither invalid id started a screen.
        assertTrue(shadowOf(host).peekNextStartedActivity() == null)
    }
}
