package com.prirovia.gateway.example

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Looper
import android.webkit.WebView
import com.prirovia.gateway.R
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.TransactionResponseListener
import com.prirovia.gateway.data.models.TransactionResult
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.connect.activity.BrokerChooserActivity
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Paths
import java.util.logging.Level
import java.util.logging.Logger
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.GatewayStub

/**
 * A partner app's part, run under Robolectric (the Android host) against the stand-in gateway:
 * setup, init, a CONNECT transaction driven through the SDK's screens as the user would, the broker's
 * outcome, the return from the browser. Prints every listener callback. Run it with
 * `mvn -B -q test -Dtest=PartnerAppExample -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class PartnerAppExample {
    /**
     * Set first in the test, because stub() builds every control URL from it.
     */
    private lateinit var gateway: String
    /**
     * Set by report on any listener callback and cleared by waitUntilFinished, so each wait covers
     * one callback.
     */
    private var finished = false
    /**
     * Held in a field so the level stays set: java.util.logging may drop a logger that nothing
     * references.
     */
    private val httpLog = Logger.getLogger("okhttp3.OkHttpClient").apply { level = Level.WARNING } // quiet the SDK's HTTP log

    @Test
    fun connectABroker() {
        // The gateway (the stand-in on a free local port, at market hours) and a phone with a browser.
        gateway = "http://127.0.0.1:${GatewayStub.start(0, Paths.get("stubs/data"))}/"
        // Posted before init, so the gateway's clock is already fixed when the SDK first calls it.
        stub("clock", """{"now":"2025-06-02T05:00:00Z"}""")
        // Without a registered Custom Tabs service, no browser is found for the broker's login.
        installBrowser("com.android.chrome")

        // 1. Setup and a session for the user's SDK token (a guest, no broker connected yet).
        PriroviaGatewaySdk.setConfigEnvironment(gateway, "gatewaydemo")
        // The answer comes only through this listener, and waitUntilFinished runs the main looper
        // until it does.
        PriroviaGatewaySdk.init(InitRequest("sdk-guest-01"), object : DataListener {
            override fun onSuccess(response: Any) = report("init onSuccess: $response")
            override fun onFailure(errorCode: Int, errorMessage: String, errorData: String?) =
                report("init onFailure: $errorCode $errorMessage $errorData")
        })
        waitUntilFinished()

        // 2. The partner's backend creates a CONNECT transaction; the app triggers it.
        val id = JSONObject(stub("transactions", """{"gateway":"gatewaydemo","intent":"CONNECT"}"""))
            .getString("transactionId")
        // setup() runs create, start and resume, so the partner's screen is in the foreground when
        // the transaction is triggered.
        val app = Robolectric.buildActivity(Activity::class.java).setup()
        PriroviaGatewaySdk.triggerTransaction(app.get(), id, object : TransactionResponseListener {
            override fun onSuccess(transactionResult: TransactionResult) = report("transaction onSuccess: $transactionResult")
            override fun onError(errorCode: Int, errorMessage: String, data: String?) =
                report("transaction onError: $errorCode $errorMessage $data")
        })

        // 3. The user: the connect screen opens the broker chooser, whose page button calls selectBroker.
        val chooser = next(next(app))
        val page = chooser.get().findViewById<WebView>(R.id.scgateway_broker_chooser_webview)
        (shadowOf(page).getJavascriptInterface("AndroidBridge") as BrokerChooserActivity.JsBridge).selectBroker("kite")
        // Consent (this gateway shows no consent popup), then the broker's login opens in the browser.
        val browserScreen = next(next(chooser))
        // nextStartedActivity takes the intent off the queue; its data is the URL the browser was
        // given.
        println("browser opened: " + shadowOf(browserScreen.get()).nextStartedActivity.dataString)

        // 4. The user logs in at the broker, which completes the transaction; then comes back to the app.
        stub("transactions/$id", """{"status":"COMPLETED","broker":"kite"}""")
        // The lifecycle a trip to the browser and back would drive.
        browserScreen.pause().stop().restart().resume()
        waitUntilFinished()
    }

    private fun report(line: String) {
        println(line)
        // Success or failure both end the wait, so a failed init does not hang the test.
        finished = true
    }

    private fun waitUntilFinished() {
        waitFor { finished }
        // Cleared so the next wait needs a new callback.
        finished = false
    }

    /** Runs the app's main thread until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // A 15 s limit makes a flow that never calls back fail instead of hanging.
        val deadline = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // Robolectric's main looper runs posted work only when idled; results the SDK posts to
            // the main thread arrive here.
            shadowOf(Looper.getMainLooper()).idle()
            // Gives the HTTP threads time between idles.
            Thread.sleep(5)
        }
    }

    /** Opens the screen [from] started, as Android would, closing [from] if it finished. */
    private fun next(from: ActivityController<out Activity>): ActivityController<Activity> {
        // Peek leaves the intent queued for the next line to take.
        waitFor { shadowOf(from.get()).peekNextStartedActivity() != null }
        val intent = shadowOf(from.get()).nextStartedActivity
        println("screen: " + intent.component!!.shortClassName)
        // A screen that finished itself is torn down, so only one screen of the flow stays live.
        if (from.get().isFinishing) from.pause().stop().destroy()
        // The cast holds because the intent's component names an Activity class.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /**
     * The package is found by a service query for the Custom Tabs action, so serviceInfo must
     * carry its package name.
     */
    private fun installBrowser(name: String) =
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent("android.support.customtabs.action.CustomTabsService"),
            ResolveInfo().apply {
                serviceInfo = ServiceInfo().apply {
                    packageName = name
                    applicationInfo = ApplicationInfo().apply { packageName = name }
                }
            })

    /** The stand-in's test control: the partner's backend and the broker's part. */
    private fun stub(path: String, body: String): String = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI(gateway + "_stub/" + path)).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
        HttpResponse.BodyHandlers.ofString()
    ).body()
}
