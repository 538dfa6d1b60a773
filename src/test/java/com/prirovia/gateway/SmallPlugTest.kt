/*
 * Runs the smallplug web screen and the lead generation screens it opens, under a shadow that
 * records WebView.postUrl. Each case launches the smallplug from a bare host activity, builds the
 * started screen from its intent, and calls the JavaScript interfaces and WebViewClient callbacks
 * the pages would. Answers to a page are read back as the last javascript: URL its WebView loaded,
 * while results meant for the partner arrive on the RecordingDataListener. Lead generation goes on
 * into FivePaisaPwaActivity, whose POST body and camera round trip are checked last.
 */
package com.prirovia.gateway

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.webkit.WebView
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.models.SmallPlugResult
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.leadgen.activity.CustomCameraActivity
import com.prirovia.gateway.screens.leadgen.activity.FivePaisaPwaActivity
import com.prirovia.gateway.screens.leadgen.activity.LeadGenActivity
import com.prirovia.gateway.screens.smallplug.activity.SmallPlugActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import java.io.File

/** Records WebView.postUrl, which Robolectric's WebView drops. */
@Implements(WebView::class)
class PostRecordingWebView : ShadowWebView() {
    /**
     * Stores the URL with the body turned into a String using the platform default charset.
     */
    @Implementation
    fun postUrl(url: String, postData: ByteArray) {
        posts.add(url to String(postData))
    }

    companion object {
        /**
         * Kept in the companion, so every shadow instance adds to the one list and the test reads
         * it without reaching a particular WebView's shadow.
         */
        val posts = mutableListOf<Pair<String, String>>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostRecordingWebView::class])
class SmallPlugTest {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * JUnit makes a new instance per test, so each case starts with its own host and listener.
     */
    private val listener = RecordingDataListener()

    private fun <T : Activity> open(type: Class<T>, from: Activity): T =
        Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).setup().get()

    private fun Activity.web(id: Int) = shadowOf(findViewById<WebView>(id))

    private fun smallPlug(): SmallPlugActivity {
        // Path discover and query utm=app; the first case expects them in the page URL with
        // ct=smallplug_android put before the host's query.
        PriroviaGatewaySdk.launchSmallPlug(host, "discover", "utm=app", null, listener)
        return open(SmallPlugActivity::class.java, host)
    }

    private fun SmallPlugActivity.bridge() =
        web(R.id.smallplug_webview).getJavascriptInterface("AndroidBridge") as SmallPlugActivity.JsBridge

    @Test
    fun smallPlugLoadsTheGatewayPageGivesInitInfoAndReportsClose() {
        val session = Gateway.init(Gateway.CONNECTED_TOKEN).success as InitialisationResponse
        val screen = smallPlug()
        assertEquals("https://gatewaydemo.gateway.example/discover?ct=smallplug_android&utm=app",
            screen.web(R.id.smallplug_webview).lastLoadedUrl)

        // getInitInfo returns a JSON string; its token must be the one the init response gave.
        val info = JSONObject(screen.bridge().getInitInfo())
        assertEquals(session.gatewayToken, info.getString("gatewayToken"))
        assertEquals(Gateway.NAME, info.getString("gatewayName"))
        assertEquals("CONNECTED", info.getString("userStatus"))

        // The site's own links load under the bridge; a page elsewhere opens in the browser.
        val webView = screen.findViewById<WebView>(R.id.smallplug_webview)
        // False lets the WebView load the same-site page itself; true means the client took the
        // URL, here by starting an activity with it.
        assertFalse(webView.webViewClient.shouldOverrideUrlLoading(webView, webRequest("https://gatewaydemo.gateway.example/portfolio")))
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, webRequest("https://elsewhere.example/")))
        assertEquals("https://elsewhere.example/", shadowOf(screen).nextStartedActivity.dataString)
        // On a device with no dialer a phone link does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, webRequest("tel:+912240000000")))

        screen.bridge().closeSmallplug()
        awaitMain { listener.done }
        // Closing reports success with the connected token and two null fields.
        assertEquals(SmallPlugResult(true, Gateway.CONNECTED_TOKEN, null, null), listener.success)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun transactionsFromThePageAnswerThePage() {
        Gateway.init(Gateway.CONNECTED_TOKEN)
        val screen = smallPlug()
        val page = screen.web(R.id.smallplug_webview)
        // A connected user's CONNECT completes without UI and answers the page with the auth token.
        screen.bridge().smallplugHandleIntent("CONNECT", Gateway.createTransaction("CONNECT", ""","authId":"auth-connected-01""""))
        // The answer reaches the page after the call returns, so the wait is on the loaded URL
        // turning into a javascript: call.
        awaitMain { page.lastLoadedUrl.startsWith("javascript:") }
        assertEquals("javascript:window.handleAndroidResponse({\"success\":true,\"response\":\"${Gateway.CONNECTED_TOKEN}\"});", page.lastLoadedUrl)
        assertNull(shadowOf(screen).nextStartedActivity)

        // An unknown transaction answers the page with the error.
        screen.bridge().smallplugHandleIntent("CONNECT", "TXN-NONE")
        awaitMain { page.lastLoadedUrl.contains("false") }
        // Strips the handleAndroidResponse call down to its JSON argument; the response field
        // inside is itself a JSON string holding errorCode.
        val response = JSONObject(page.lastLoadedUrl.substringAfter("(").substringBeforeLast(")"))
        assertEquals(ErrorMap.INVALID_TRANSACTION_ID.code, JSONObject(response.getString("response")).getInt("errorCode"))
        // The failure goes only to the page; the smallplug's own listener stays untouched.
        assertFalse(listener.done)
    }

    @Test
    fun leadGenReportsTheLeadAndOpensTheFivePaisaPwaWithTheLeadToken() {
        Gateway.init(Gateway.GUEST_TOKEN)
        val screen = smallPlug()
        screen.bridge().smallplugHandleIntent("LEAD_GEN")
        var leadGen = open(LeadGenActivity::class.java, screen)
        val leadPage = leadGen.web(R.id.scgateway_wv_leadGenActivity_webView)
        assertEquals("${Gateway.baseUrl}leadgen/?gateway=gatewaydemo&clientType=android", leadPage.lastLoadedUrl)

        // The user submits the details: the lead goes to the smallplug listener as the error data.
        (leadPage.getJavascriptInterface("AndroidBridge") as LeadGenActivity.JsBridge)
            .dispatch("""{"leadId":"LEAD-1","leadAccepted":true,"gateway":"gatewaydemo"}""")
        awaitMain { listener.done }
        // An accepted lead is reported to the partner as a SIGNUP_OTHER_BROKER failure, with the
        // lead in the failure data.
        assertEquals(ErrorMap.SIGNUP_OTHER_BROKER.code to ErrorMap.SIGNUP_OTHER_BROKER.error, listener.failure)
        assertEquals("LEAD-1", JSONObject(listener.failureData!!).getString("leadId"))
        assertTrue(leadGen.isFinishing)

        // The user opens a 5paisa account: the PWA gets the lead token for the email posted to it.
        screen.bridge().smallplugHandleIntent("LEAD_GEN")
        leadGen = open(LeadGenActivity::class.java, screen)
        val pwaUrl = Gateway.baseUrl + "leadgen/pwa"
        (leadGen.web(R.id.scgateway_wv_leadGenActivity_webView).getJavascriptInterface("AndroidBridge") as LeadGenActivity.JsBridge)
            .dispatch("""{"leadId":"LEAD-1","leadAccepted":false,"email":"lead@mail.example","pwaUrl":"$pwaUrl"}""")
        val pwa = open(FivePaisaPwaActivity::class.java, leadGen)
        // The post may come after setup returns, so the recorded list is polled.
        awaitMain { PostRecordingWebView.posts.isNotEmpty() }
        // The gateway issued exactly one lead token, for the email the page sent, and that token
        // is the post body's FRM_PWA_DATA value.
        val issued = Gateway.control("state").getAsJsonArray("leadTokens").single().asJsonObject
        assertEquals("lead@mail.example", issued.get("email").asString)
        assertEquals(pwaUrl to "FRM_PWA_DATA=" + issued.get("token").asString, PostRecordingWebView.posts.single())

        // The PWA asks for a camera photo: CustomCameraActivity's file goes back to the page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val pwaPage = pwa.web(R.id.five_paisa_webview)
        (pwaPage.getJavascriptInterface("Android") as FivePaisaPwaActivity.JsBridge).fetchImage("""{"allowedSources":["camera"]}""")
        val camera = shadowOf(pwa).nextStartedActivityForResult.intent
        assertEquals(CustomCameraActivity::class.java.name, camera.component!!.className)
        // 0 is only the fallback for a missing extra, so the assertion also fails when the extra
        // is absent.
        assertEquals(10, camera.getIntExtra("capture_type", 0))
        val photo = File.createTempFile("capture", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The camera result carries the photo's path in the file extra, which the PWA screen turns
        // into its answer to the page.
        shadowOf(pwa).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("file", photo.path))
        // The answer passed to fetchImageResponseAndroid is Base64 (NO_WRAP) of a JSON object; its
        // bytes field is compared with the expected encoding of the photo written above.
        val sent = pwaPage.lastLoadedUrl.substringAfter("fetchImageResponseAndroid('").substringBefore("')")
        assertEquals("AQID", JSONObject(String(Base64.decode(sent, Base64.NO_WRAP))).getString("bytes"))

        // The PWA's own pages load in place, where the bridge is; a page elsewhere opens in the browser.
        val pwaView = pwa.findViewById<WebView>(R.id.five_paisa_webview)
        // Uses the String overload of shouldOverrideUrlLoading; an outside URL starts a browser
        // activity with that data.
        pwaView.webViewClient.shouldOverrideUrlLoading(pwaView, "https://elsewhere.example/kyc")
        assertEquals("https://elsewhere.example/kyc", shadowOf(pwa).nextStartedActivity.dataString)
        pwaView.webViewClient.shouldOverrideUrlLoading(pwaView, "$pwaUrl/step2")
        assertEquals("$pwaUrl/step2", pwaPage.lastLoadedUrl)
    }
}
