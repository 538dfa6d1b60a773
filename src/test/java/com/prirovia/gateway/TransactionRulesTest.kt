/*
 * Robolectric tests that drive the SDK's triggerTransaction and triggerMfTransaction from a plain
 * partner Activity and check what a recording listener receives. Each test first calls
 * Gateway.init with a token and may set the server clock through Gateway.control. It then triggers
 * a transaction and polls with awaitMain until the listener is done or an expected screen has
 * started. Server-side effects are read back from Gateway.control("state"), whose transactions and
 * crashLogs arrays show status, error codes and logged items. connectScreen takes the SDK's
 * ConnectActivity intent off the partner's started-activity queue and builds the screen from that
 * same intent.
 */
package com.prirovia.gateway

import android.app.Activity
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.portal.getAdvertisingId
import com.prirovia.gateway.screens.connect.activity.BrokerChooserActivity
import com.prirovia.gateway.screens.connect.activity.ConnectActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules a partner's triggerTransaction / triggerMfTransaction rest on, crash logging and the advertising id. */
@RunWith(RobolectricTestRunner::class)
class TransactionRulesTest {
    /**
     * Built through its full lifecycle, so the SDK can start screens from it; its shadow records
     * each intent started.
     */
    private val partner: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Returns the listener right after triggering, so each caller chooses what to wait for.
     */
    private fun trigger(id: String, mf: Boolean = false) = RecordingTransactionListener().also {
        if (mf) PriroviaGatewaySdk.triggerMfTransaction(partner, id, it)
        else PriroviaGatewaySdk.triggerTransaction(partner, id, it)
    }

    /**
     * Waits until the listener is done, then yields the first member of its error pair (an
     * ErrorMap code), or null when the flow ended without an error.
     */
    private fun errorOf(id: String, mf: Boolean = false) = trigger(id, mf).let { awaitMain { it.done }; it.error?.first }

    /** Waits for the SDK to start its connect screen and runs that screen. */
    private fun connectScreen(): ConnectActivity {
        var started: android.content.Intent? = null
        // screens of an earlier flow may still be starting theirs: skip those
        awaitMain { shadowOf(partner).nextStartedActivity?.takeIf { it.component?.className == ConnectActivity::class.java.name }.also { started = it } != null }
        // Building from the captured intent hands the screen the extras the SDK put on it.
        return Robolectric.buildActivity(ConnectActivity::class.java, started).setup().get()
    }

    /**
     * first throws NoSuchElementException when no transaction in the state has this id.
     */
    private fun serverTxn(id: String) = Gateway.control("state").getAsJsonArray("transactions")
        .map { it.asJsonObject }.first { it["transactionId"].asString == id }

    @Test
    fun connectOfAConnectedUserSucceedsWithoutAScreen() {
        Gateway.init(Gateway.CONNECTED_TOKEN)
        val listener = trigger(Gateway.createTransaction("CONNECT"))
        awaitMain { listener.done }
        assertEquals(PriroviaGatewaySdk.Result.CONNECT, listener.result!!.result)
        assertEquals(Gateway.CONNECTED_TOKEN, listener.result!!.data)
        assertNull(shadowOf(partner).nextStartedActivity)
    }

    @Test
    fun unknownOrMisroutedTransactionsReportInvalidTransactionId() {
        Gateway.init(Gateway.CONNECTED_TOKEN)
        val invalid = ErrorMap.INVALID_TRANSACTION_ID.code
        assertEquals(invalid, errorOf("TXN-NO-SUCH"))
        // An id of the other kind is also rejected: an MF id through triggerTransaction here, and
        // an SST id through triggerMfTransaction below.
        assertEquals(invalid, errorOf("TXN-MF-0001"))
        assertEquals(invalid, errorOf("TXN-NO-SUCH", mf = true))
        assertEquals(invalid, errorOf("TXN-SST-0001", mf = true))
    }

    /** Its own sandbox, so a fresh app process: only a failed init has run. */
    @Test
    @Config(instrumentedPackages = ["com.prirovia.gateway.fresh"])
    fun transactionsWithoutASessionReportSdkInitError() {
        // The server does not accept this token, so no session exists and both trigger kinds
        // report SDK_INIT_ERROR.
        Gateway.init("no-such-token")
        assertEquals(ErrorMap.SDK_INIT_ERROR.code, errorOf("TXN-CONNECT-0001"))
        assertEquals(ErrorMap.SDK_INIT_ERROR.code, errorOf("TXN-MF-0001", mf = true))
    }

    @Test
    fun anExpiredTransactionReportsExpiredAndIsMarkedErrored() {
        Gateway.init(Gateway.GUEST_TOKEN)
        Gateway.control("clock", """{"now":"2099-01-06T05:00:00Z"}""") // market open, so only expiry ends it
        val listener = trigger("TXN-EXPIRED-0001")
        // The expiry is reported only once the flow has opened the connect screen, so the screen
        // is run before waiting on the listener.
        connectScreen()
        awaitMain { listener.done }
        assertEquals(ErrorMap.TRANSACTION_EXPIRED_BEFORE.code, listener.error!!.first)
        // The server record turns ERRORED on its own schedule, hence the poll before its stored
        // error code is checked.
        awaitMain { serverTxn("TXN-EXPIRED-0001")["status"].asString == "ERRORED" }
        assertEquals(1004, serverTxn("TXN-EXPIRED-0001")["error"].asJsonObject["code"].asInt)
    }

    @Test
    fun aClosedMarketEndsATransactionUnlessAmoIsOn() {
        // Both AMO settings run in one test, and each starts with a fresh init and the same clock.
        for (amo in listOf(false, true)) {
            Gateway.init(Gateway.CONNECTED_TOKEN, amo)
            // Tuesday 18:00 in Kolkata: market closed, AMO window open
            Gateway.control("clock", """{"now":"2026-08-04T12:30:00Z"}""")
            // The orderConfig makes this a securities transaction, which keeps market hours,
            // unlike the CONNECT further down.
            val listener = trigger(Gateway.createTransaction("TRANSACTION", ""","orderConfig":{"type":"SECURITIES"},"config":{}"""))
            val connect = connectScreen()
            if (amo) {
                // With AMO on, the connect screen goes on to the broker chooser and the listener
                // stays open.
                awaitMain { shadowOf(connect).nextStartedActivity?.component?.className == BrokerChooserActivity::class.java.name }
                assertFalse(listener.done)
            } else {
                awaitMain { listener.done }
                assertEquals(ErrorMap.MARKET_CLOSED_ERROR.code, listener.error!!.first)
            }
        }
        // A CONNECT keeps no market hours: the guest goes on to the broker chooser.
        Gateway.init(Gateway.GUEST_TOKEN)
        Gateway.control("clock", """{"now":"2026-08-04T12:30:00Z"}""")
        val listener = trigger(Gateway.createTransaction("CONNECT"))
        val connect = connectScreen()
        awaitMain { shadowOf(connect).nextStartedActivity?.component?.className == BrokerChooserActivity::class.java.name }
        assertFalse(listener.done)
    }

    @Test
    fun aCrashDuringATransactionIsLoggedToTheGateway() {
        // The handler set once the trigger has run is the one that logs crashes; the earlier
        // handler is restored in finally so it is the one later tests see.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Gateway.init(Gateway.CONNECTED_TOKEN)
        val id = Gateway.createTransaction("CONNECT")
        trigger(id).let { awaitMain { it.done } }
        try {
            // Calling the handler directly reports the crash without killing any thread.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        // Only the first crash log is read, so the logged item must carry this transaction's id
        // and the exception's class name.
        val item = Gateway.control("state").getAsJsonArray("crashLogs")[0].asJsonObject["item"].asJsonObject
        assertEquals(id, item["transaction_id"].asString)
        assertEquals("java.lang.IllegalStateException", item["exception_name"].asString)
    }

    @Test
    fun advertisingIdIsEmptyWithoutPlayServices() {
        // runBlocking is needed because getAdvertisingId suspends; without Play Services it yields
        // an empty string.
        assertEquals("", runBlocking { getAdvertisingId(partner) })
    }
}
