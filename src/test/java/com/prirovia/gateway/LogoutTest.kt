/*
 * Drives logoutUser through every screen it starts, building each next started intent by hand with
 * Robolectric. A user with a broker passes through the logout redirect, the compliance dialog,
 * TransactionProcessActivity and the browser. The listener succeeds only after the process
 * activity is stopped and restarted. A guest fails with NO_BROKER_ERROR and starts nothing after
 * the redirect.
 */
package com.prirovia.gateway

import android.app.Activity
import android.content.Intent
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.common.ComplianceDialogActivity
import com.prirovia.gateway.screens.common.LogoutRedirectActivity
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** PriroviaGatewaySdk.logoutUser as a partner app calls it, through the screens it starts. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    /**
     * Takes the oldest intent not yet read from the application's started-activity queue, or null
     * when none is left.
     */
    private fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun logout(): RecordingDataListener {
        val listener = RecordingDataListener()
        // A plain Activity serves as the calling screen, and its started intent is consumed by
        // next on the following line.
        PriroviaGatewaySdk.logoutUser(Robolectric.buildActivity(Activity::class.java).setup().get(), listener)
        Robolectric.buildActivity(LogoutRedirectActivity::class.java, next()).setup()
        return listener
    }

    @Test
    fun logoutOpensTheUsersBrokerInTheBrowserAndSucceedsOnReturn() {
        Gateway.init(Gateway.UPSTOX_TOKEN)
        val listener = logout()
        val compliance = next()
        assertEquals(ComplianceDialogActivity::class.java.name, compliance.component!!.className)
        Robolectric.buildActivity(ComplianceDialogActivity::class.java, compliance).setup()
        val process = Robolectric.buildActivity(TransactionProcessActivity::class.java, next()).setup()
        val browser = next()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The browser URL carries the native-transaction action first and the user's broker as its
        // last parameter.
        assertTrue(browser.dataString!!.startsWith("https://platform.broker.example/upstox/?action=gatewaynativetransaction"))
        assertTrue(browser.dataString!!.endsWith("&broker=upstox"))
        assertNull(listener.success)
        // Replaying leave-and-return makes onRestart run, which is where this activity completes a
        // logout.
        process.pause().stop().restart().start().resume()
        awaitMain { listener.done }
        assertEquals(true, listener.success)
        assertEquals(true, process.get().isFinishing)
    }

    @Test
    fun guestLogoutFailsWithNoBroker() {
        Gateway.init(Gateway.GUEST_TOKEN)
        val listener = logout()
        awaitMain { listener.done }
        assertEquals(ErrorMap.NO_BROKER_ERROR.code, listener.failure!!.first)
        // logout already consumed the redirect intent, so null here means the guest path started
        // no further screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
