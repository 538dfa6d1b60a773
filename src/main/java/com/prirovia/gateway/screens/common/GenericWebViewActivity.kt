/*
 * Opens the address passed in the "URL" extra in a WebView that has JavaScript and DOM storage on
 * and file and content access off. Any failure of a main-frame load, and any SSL error, closes the
 * whole screen. Pop-up windows that page script asks for are served by a second WebView stacked
 * over the main one inside the container layout, and it is removed and destroyed when the page
 * closes it. Callers go through launch, which also finishes the calling activity, and Back closes
 * this screen rather than stepping through page history.
 */
package com.prirovia.gateway.screens.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebView.WebViewTransport
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.prirovia.gateway.binding.GenericWebViewBinding

internal class GenericWebViewActivity : AppCompatActivity() {

    /**
     * Inflated in onCreate; its root, webView, webViewLoader and containerLayout are all read from
     * here, so nothing may touch it before onCreate runs.
     */
    private lateinit var binding: GenericWebViewBinding

    private lateinit var mainWebView: WebView
    /**
     * Set only in onCreateWindow and holds just the most recently created pop-up; being lateinit,
     * reading it before any pop-up exists throws.
     */
    private lateinit var newTabWebView: WebView

    companion object {
        /**
         * The url travels under the "URL" key that onCreate reads back, and the caller is finished
         * so it does not stay under this screen.
         */
        fun launch(activity: Activity, url: String) {
            val intent = Intent(activity, GenericWebViewActivity::class.java)
            intent.putExtra("URL", url)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Closes the activity outright instead of navigating the WebView back or closing an open
     * pop-up.
     */
    override fun onBackPressed() {
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GenericWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mainWebView = binding.webView
        mainWebView.settings.javaScriptEnabled = true
        mainWebView.settings.domStorageEnabled = true
        mainWebView.settings.databaseEnabled = true
        // Together with multiple-window support on the next line, this makes window.open and
        // target=_blank links call onCreateWindow below instead of loading in this view.
        mainWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mainWebView.settings.setSupportMultipleWindows(true)
        mainWebView.settings.allowFileAccess = false
        mainWebView.settings.allowContentAccess = false
        mainWebView.settings.allowUniversalAccessFromFileURLs = false
        mainWebView.settings.allowFileAccessFromFileURLs = false
        mainWebView.settings.javaScriptCanOpenWindowsAutomatically = true

        mainWebView.webViewClient = object : WebViewClient() {

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                // Hides the loader once the first page content is drawn; nothing in this class
                // shows it again.
                binding.webViewLoader.visibility = View.GONE

            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only the page itself failing closes the screen, not one of its images or scripts.
                if (request?.isForMainFrame != false) finish()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling refuses to load past the certificate problem, so a page with an SSL
                // error is never shown; the screen closes instead.
                handler?.cancel();
                finish()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView load every navigation itself, keeping links
                // inside this view.
                return false
            }
        }

        mainWebView.webChromeClient = object : WebChromeClient() {

            // Pop-up windows open in a new WebView placed over the main one
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // Sized to the main view's current pixel size and added to the container after it,
                // so it draws on top and covers the main page.
                newTabWebView = WebView(this@GenericWebViewActivity)
                newTabWebView.visibility = View.VISIBLE
                binding.containerLayout.addView(newTabWebView)
                newTabWebView.layoutParams =
                    FrameLayout.LayoutParams(mainWebView.width, mainWebView.height)
                // These match the main view's settings so pop-up pages get the same script,
                // storage and file rules; the third-party cookie rule below is set only for the
                // main view.
                newTabWebView.settings.javaScriptEnabled = true
                newTabWebView.settings.domStorageEnabled = true
                newTabWebView.settings.databaseEnabled = true
                newTabWebView.settings.javaScriptCanOpenWindowsAutomatically = true
                newTabWebView.settings.setSupportMultipleWindows(true)
                newTabWebView.settings.allowFileAccess = false
                newTabWebView.settings.allowContentAccess = false
                newTabWebView.settings.allowUniversalAccessFromFileURLs = false
                newTabWebView.settings.allowFileAccessFromFileURLs = false

                newTabWebView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        return false
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?
                    ) {
                        super.onReceivedError(view, request, error)
                        // A main-frame failure inside the pop-up closes the whole activity, not
                        // just the pop-up.
                        if (request?.isForMainFrame != false) finish()
                    }

                    override fun onReceivedSslError(
                        view: WebView?,
                        handler: SslErrorHandler?,
                        error: SslError?
                    ) {
                        handler?.cancel();
                        finish()
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                    }

                }

                newTabWebView.webChromeClient = object : WebChromeClient() {
                    // Runs when the pop-up page calls window.close; the view is hidden, detached
                    // from the container and destroyed, which uncovers the main page.
                    override fun onCloseWindow(window: WebView?) {
                        super.onCloseWindow(window)
                        newTabWebView.visibility = View.GONE
                        binding.containerLayout.removeView(newTabWebView)
                        newTabWebView.destroy()
                    }
                }
                // The Message carries a WebViewTransport. Setting its webView and sending the
                // message hands the new view to WebView, which loads the pop-up content into it,
                // and returning true reports that a window was created.
                val transport = resultMsg?.obj as WebViewTransport
                transport.webView = newTabWebView
                resultMsg!!.sendToTarget()

                return true
            }
        }

        // Cookies are accepted in general, but third-party cookies are refused for the main
        // WebView.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        if (binding.webView != null) {
            cookieManager.setAcceptThirdPartyCookies(binding.webView, false)
        }

        // Without the "URL" extra onCreate stops here, so nothing loads and the loader stays
        // visible.
        val url = intent.getStringExtra("URL") ?: return

        binding.webView.loadUrl(url)


    }
}
