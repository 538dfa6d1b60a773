/*
 * Checks the SDK's data calls against the stub gateway, which connect restarts and signs in with
 * the connected token before each test. call launches the SDK function on Dispatchers.IO with a
 * fresh RecordingDataListener and spins the main looper until that listener reports, so callbacks
 * posted to the main thread are delivered. data and field unwrap a success down to its payload or
 * to one value per row. The failure tests point the environment at a local HTTP server or stop the
 * stub, and expect API_ERROR.
 */
package com.prirovia.gateway

import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.data.models.PriroviaGatewayDataResponse
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.portal.PriroviaGatewaySdk as Sdk
import com.prirovia.gateway.portal.getExitedSmallcases
import com.prirovia.gateway.portal.getHistorical
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.GatewayStub

/** The partner's data calls for a connected user's session, run from a coroutine as a partner app does. */
@RunWith(RobolectricTestRunner::class)
class DataCallsTest {
    @Before
    fun connect() {
        Gateway.init(Gateway.CONNECTED_TOKEN)
    }

    private fun call(block: suspend (RecordingDataListener) -> Unit): RecordingDataListener {
        val listener = RecordingDataListener()
        // The coroutine is not joined; completion is detected only through the listener, and
        // awaitMain fails the test after its default 15 seconds.
        CoroutineScope(Dispatchers.IO).launch { block(listener) }
        awaitMain { listener.done }
        return listener
    }

    @Suppress("UNCHECKED_CAST")
    private fun data(block: suspend (RecordingDataListener) -> Unit): Any? {
        val listener = call(block)
        // When the call failed, the check's message shows the failure pair, so the test output
        // shows the error code.
        return (checkNotNull(listener.success) { "failed: ${listener.failure}" } as PriroviaGatewayDataResponse).data
    }

    @Suppress("UNCHECKED_CAST")
    private fun field(block: suspend (RecordingDataListener) -> Unit, key: String) =
        (data(block) as List<Map<String, Any?>>).map { it[key] }

    @Test
    fun smallcasesComeSortedAsAsked() {
        assertEquals(listOf("SC003", "SC001", "SC002"), field({ Sdk.getSmallcases("minInvestAmount", -1, it) }, "scid"))
    }

    @Test
    fun investmentsExitedAndDetailsOfTheUser() {
        assertEquals(listOf("ISC001", "ISC002"), field({ Sdk.getUserInvestments(it) }, "iscid"))
        assertEquals(listOf("ISC002"), field({ Sdk.getUserInvestmentDetails("ISC002", it) }, "iscid"))
        assertEquals(listOf("ISC003"), field({ getExitedSmallcases(it) }, "iscid"))
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun historicalChartIsRebasedOverTheDuration() {
        // The 100 argument is the base value, and the first expected point equals 100.0; later
        // points are compared against that base.
        val chart = data { getHistorical("SC001", 100, ".NSEI", "INDEX", "3m", it) } as Map<String, Any?>
        val points = chart["points"] as List<Map<String, Any?>>
        assertEquals(listOf("2025-04-30", "2025-05-30", "2025-06-30"), points.map { it["date"] })
        assertEquals(listOf(100.0, 102.65, 104.29), points.map { it["value"] })
        assertEquals(".NSEI", (chart["benchmark"] as Map<String, Any?>)["id"])
    }

    @Test
    fun newsByScidAndByIscid() {
        assertEquals(listOf("2025-06-20", "2025-05-11"), field({ Sdk.fetchPriroviaNews("SC001", 2, 0, it, null) }, "date"))
        // Querying by iscid ISC002 returns news rows whose scid is SC002.
        assertEquals(listOf("SC002"), field({ Sdk.fetchPriroviaNews(null, null, null, it, "ISC002") }, "scid"))
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun profileOfASmallcase() {
        assertEquals("Green Energy", (data { Sdk.fetchPriroviaProfile("SC002", it) } as Map<String, Any?>)["name"])
    }

    @Test
    fun archivingCancelsPendingBatchesOnTheServer() {
        // The !! makes the test fail here if archiving reported failure instead of success.
        call { Sdk.markPriroviaArchived("ISC002", it) }.success!!
        // The state is read back through the stub's control endpoint, not through the SDK.
        val investment = Gateway.control("state").getAsJsonArray("investments").map { it.asJsonObject }
            .first { it["iscid"].asString == "ISC002" }
        assertEquals(true, investment["archived"].asBoolean)
        // Index 1 is the investment's second batch in the stub's state.
        assertEquals("CANCELLED", investment.getAsJsonArray("batches")[1].asJsonObject["status"].asString)
    }

    @Test
    fun successWithoutDataReportsApiError() {
        // Port 0 lets the system pick a free port, which is then read from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = """{"success":true,"data":null}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        AppComponentHolder.getComponent().sessionConfig().environment = "http://127.0.0.1:${server.address.port}/"
        try {
            assertEquals(ErrorMap.API_ERROR.code, call { Sdk.markPriroviaArchived("ISC002", it) }.failure!!.first)
            assertEquals(ErrorMap.API_ERROR.code, call { Sdk.getUserInvestmentDetails("ISC002", it) }.failure!!.first)
        } finally {
            // The server stops in finally with no delay, so a failed assertion does not leave it
            // running.
            server.stop(0)
        }
    }

    @Test
    fun failedCallsReportApiError() {
        // These ids do not exist on the running stub, so each call fails on the server side.
        val unknownIds = listOf<suspend (RecordingDataListener) -> Unit>(
            { Sdk.fetchPriroviaProfile("NOPE", it) },
            { Sdk.fetchPriroviaNews("NOPE", null, null, it, null) },
            { Sdk.fetchPriroviaNews(null, null, null, it, "NOPE") },
            { getHistorical("NOPE", 100, ".NSEI", "INDEX", "1y", it) },
            { Sdk.markPriroviaArchived("NOPE", it) },
        )
        val serverDown = listOf<suspend (RecordingDataListener) -> Unit>(
            { Sdk.getSmallcases(null, null, it) }, { Sdk.getUserInvestments(it) },
            { Sdk.getUserInvestmentDetails("ISC001", it) }, { getExitedSmallcases(it) },
        )
        unknownIds.forEach { assertEquals(ErrorMap.API_ERROR.code, call(it).failure!!.first) }
        // The stub is stopped only after the unknown-id calls, so the calls below fail without a
        // server to reach.
        GatewayStub.stop()
        serverDown.forEach { assertEquals(ErrorMap.API_ERROR.code, call(it).failure!!.first) }
    }
}
