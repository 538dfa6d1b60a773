package com.prirovia.gateway

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.MFHoldingsResponseListener
import com.prirovia.gateway.data.listeners.TransactionResponseListener
import com.prirovia.gateway.data.models.TransactionResult
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import stub.GatewayStub
import java.nio.file.Paths

/** Test helpers: the stand-in gateway, the partner's setup and listeners that record callbacks. */
object Gateway {
    const val NAME = "gatewaydemo"
    const val CONNECTED_TOKEN = "sdk-connected-01"
    const val GUEST_TOKEN = "sdk-guest-01"
    const val UPSTOX_TOKEN = "sdk-upstox-01"
    lateinit var baseUrl: String
    private val http = OkHttpClient()

    /** (Re)starts the stand-in from its seed and points the SDK at it, as a partner app's setup does. */
    fun start(amo: Boolean = false): String {
        // Port 0 lets the OS pick a free port, which the stub returns; the seed is reloaded on
        // every start.
        baseUrl = "http://127.0.0.1:${GatewayStub.start(0, Paths.get("stubs/data"))}/"
        // Clears running flags a previous test may have left set, so the next init or transaction
        // is not blocked.
        PriroviaGatewaySdk.initRunning = false
        PriroviaGatewaySdk.transactionRunning = false
        // as in a fresh app process, no listener of an earlier test's transaction is pending
        AppComponentHolder.getComponent().gatewayRepository().getPendingListeners().clear()
        PriroviaGatewaySdk.setConfigEnvironment(baseUrl, NAME, amo)
        return baseUrl
    }

    /** Starts the stand-in and inits a session with the given token; returns the listener. */
    fun init(token: String, amo: Boolean = false): RecordingDataListener {
        start(amo)
        val listener = RecordingDataListener()
        PriroviaGatewaySdk.init(InitRequest(token), listener)
        awaitMain { listener.done }
        return listener
    }

    fun control(path: String, body: String? = null): JsonObject {
        val request = Request.Builder().url(baseUrl + "_stub/" + path)
        if (body != null) request.post(body.toRequestBody("application/json".toMediaType()))
        // The response is closed by use; its body must be a JSON object, or parsing throws.
        http.newCall(request.build()).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Creates a transaction on the stand-in, as the partner's backend does. */
    fun createTransaction(intent: String, extra: String = ""): String =
        control("transactions", """{"gateway":"$NAME","intent":"$intent"$extra}""").get("transactionId").asString

    /** Plays the broker's part: sets the transaction's outcome. */
    fun setOutcome(transactionId: String, json: String) = control("transactions/$transactionId", json)
}

/** A GET of url as the WebView hands it to its client. */
fun webRequest(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    // Main-frame requests unless mainFrame is false.
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** Runs the main looper until done() holds or the timeout passes. */
fun awaitMain(timeoutMs: Long = 15000, done: () -> Boolean) {
    // The loop idles the main looper every 5 ms; check throws IllegalStateException once the
    // timeout passes.
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for a callback" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

class RecordingDataListener : DataListener {
    var success: Any? = null
    var failure: Pair<Int, String>? = null
    var failureData: String? = null
    /**
     * True once either callback has run; a later callback overwrites the earlier values.
     */
    val done get() = success != null || failure != null

    override fun onSuccess(response: Any) {
        success = response
    }

    override fun onFailure(errorCode: Int, errorMessage: String, errorData: String?) {
        failure = errorCode to errorMessage
        failureData = errorData
    }
}

class RecordingTransactionListener : TransactionResponseListener, MFHoldingsResponseListener {
    var result: TransactionResult? = null
    var error: Pair<Int, String>? = null
    var errorData: String? = null
    /**
     * True once either callback has run.
     */
    val done get() = result != null || error != null

    override fun onSuccess(transactionResult: TransactionResult) {
        result = transactionResult
    }

    override fun onError(errorCode: Int, errorMessage: String, data: String?) {
        error = errorCode to errorMessage
        errorData = data
    }
}
