/*
 * Checks what PriroviaGatewaySdk.init leaves behind for three tokens. A connected user's token
 * stores the response's gateway token and csrf in the session config, marks the session active and
 * targets kite. A guest token still succeeds but leaves the user unconnected, and an unknown token
 * fails with API_ERROR. Each test calls Gateway.init, which restarts the stub before signing in,
 * so no session carries over between tests.
 */
package com.prirovia.gateway

import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.injection.AppComponentHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitSessionTest {
    @Test
    fun initStoresTheSessionOfAConnectedUser() {
        val listener = Gateway.init(Gateway.CONNECTED_TOKEN)
        val response = listener.success as InitialisationResponse
        val component = AppComponentHolder.getComponent()
        assertNotNull(response.gatewayToken)
        // The session config must hold the same token the init response returned, not just any
        // value.
        assertEquals(response.gatewayToken, component.sessionConfig().gatewayToken)
        assertEquals(response.csrf, component.sessionConfig().csrf)
        assertTrue(component.sessionConfig().active)
        assertTrue(component.gatewayRepository().isUserConnected())
        assertEquals("kite", component.gatewayRepository().targetBroker)
    }

    @Test
    fun initOfAGuestIsNotConnected() {
        val listener = Gateway.init(Gateway.GUEST_TOKEN)
        assertNotNull(listener.success)
        assertFalse(AppComponentHolder.getComponent().gatewayRepository().isUserConnected())
    }

    @Test
    fun initWithAnUnknownTokenReportsApiError() {
        val listener = Gateway.init("no-such-token")
        assertEquals(SdkConstants.ErrorMap.API_ERROR.code, listener.failure!!.first)
    }
}
