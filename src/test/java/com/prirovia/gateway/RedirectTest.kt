/*
 * Checks the redirect deep link end to end: a VIEW intent with the SDK's scheme is first resolved
 * through the package manager to RedirectActivity, then that activity is run and the activity it
 * starts is inspected. The openType query value picks between a custom tab, the SDK's generic web
 * view and a plain browser. The generic web view's error handling is exercised through its
 * WebViewClient. A separate case checks that the standalone web view loads the URL the host passes
 * in.
 */
package com.prirovia.gateway

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import com.prirovia.gateway.screens.common.GenericWebViewActivity
import com.prirovia.gateway.screens.common.RedirectActivity
import com.prirovia.gateway.screens.smallplug.activity.StandaloneWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The redirect deep link and the standalone web view, as the host app starts them. */
@RunWith(RobolectricTestRunner::class)
class RedirectTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds an ampersand, a plus and a percent escape, so the assertions show the whole URL
     * survives as one encoded query value and comes back unchanged.
     */
    private val url = "https://broker.example/logout?a=1&b=2+3&next=%2Fhome"

    /** Opens the deep link as the system would and returns what RedirectActivity starts. */
    private fun open(openType: String): Intent {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.prirovia.gateway://redirect?openType=$openType&url=" + Uri.encode(url)))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Fails early if the manifest's intent filter no longer routes the link to
        // RedirectActivity.
        assertEquals(RedirectActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        Robolectric.buildActivity(RedirectActivity::class.java, link).setup()
        // Advances the main looper's clock by four seconds so a launch that waits, such as the
        // custom tab after its connection attempt, has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun deepLinkOpensTheUrlAsItsOpenTypeSays() {
        // No custom tabs service on this device: the tab opens without a session after the wait.
        shadowOf(app).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        val tab = open("customtab")
        assertEquals(Intent.ACTION_VIEW to url, tab.action to tab.dataString)
        // CustomTabsIntent carries the session key even when no session was made, so its presence
        // marks a custom tab intent; the browser case below checks that it is absent.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))

        val web = open("webview")
        assertEquals(GenericWebViewActivity::class.java.name, web.component!!.className)
        assertEquals(url, web.getStringExtra("URL"))
        // An image that fails to load leaves the page open; the page itself failing closes it.
        val page = Robolectric.buildActivity(GenericWebViewActivity::class.java, web).setup().get()
        val webView = page.findViewById<WebView>(R.id.webView)
        webView.webViewClient.onReceivedError(webView, webRequest("https://broker.example/logo.png", mainFrame = false), null)
        assertFalse(page.isFinishing)
        webView.webViewClient.onReceivedError(webView, webRequest(url), object : WebResourceError() {
            override fun getErrorCode() = ERROR_HOST_LOOKUP
            override fun getDescription() = "host lookup failed"
        })
        assertTrue(page.isFinishing)

        val browser = open("browser")
        assertEquals(Intent.ACTION_VIEW to url, browser.action to browser.dataString)
        assertFalse(browser.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }

    @Test
    fun standaloneWebViewLoadsTheHostsUrl() {
        val intent = Intent(app, StandaloneWebViewActivity::class.java).putExtra("URL", url)
        val activity = Robolectric.buildActivity(StandaloneWebViewActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.standalone_webview)).lastLoadedUrl)
    }
}
