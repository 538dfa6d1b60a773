/*
 * Displays the page from the "URL" intent extra in a WebView and animates its header and rounded
 * card into view shortly after the page first becomes visible. onCreate colors the status bar,
 * inflates the layout and wires the close icon, then configures and loads the WebView.
 * RevealingWebViewClient reads and writes the activity's binding and pageVisible flag, so the
 * reveal runs once per activity instance.
 */
package com.prirovia.gateway.screens.smallplug.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.prirovia.gateway.R
import com.prirovia.gateway.binding.StandaloneWebViewBinding

class StandaloneWebViewActivity : AppCompatActivity() {

    companion object

    private lateinit var binding: StandaloneWebViewBinding

    /**
     * Created lazily; onPause uses it only to drop pending messages and callbacks.
     */
    private val handler: Handler by lazy {
        Handler()
    }

    /**
     * Guards the reveal so it runs only on the first page commit, not on later navigations or
     * reloads.
     */
    private var pageVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.parseColor("#1f7ae0")

        binding = StandaloneWebViewBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupViews()
        setupWebView()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
        // Applies the slide-in/slide-out pair to the transition that is pausing this screen.
        overridePendingTransition(R.anim.slide_in_alpha_up, R.anim.slide_out_alpha_up)
    }

    private fun setupViews() {
        binding.apply {
            standaloneWebViewCloseIcon.setOnClickListener { finish() }

            standaloneWebViewCardView.setBackgroundResource(R.drawable.top_rounded_card)
        }
    }

    /**
     * Keeps the WebView to post the delayed reveal on its handler. The activity reference gives it
     * access to the outer class's private binding and flag.
     */
    class RevealingWebViewClient(private val view: WebView, private val activity: StandaloneWebViewActivity) :
        WebViewClient() {
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            // Reveal the header and card once, shortly after the page becomes visible
            this.view.handler.postDelayed(
                {
                    // The flag is checked inside the delayed block, so two commits within 500 ms
                    // still reveal only once.
                    if (!activity.pageVisible) {
                        activity.binding.standaloneWebViewHeaderLayout.startAnimation(
                            AnimationUtils.loadAnimation(
                                activity, R.anim.slide_in_alpha_up
                            )
                        )
                        activity.binding.standaloneWebViewHeaderLayout.visibility = View.VISIBLE
                        activity.binding.standaloneWebViewCardView.startAnimation(
                            AnimationUtils.loadAnimation(
                                activity, R.anim.slide_in_alpha_up
                            )
                        )
                        activity.binding.standaloneWebViewCardView.visibility = View.VISIBLE
                        // An opaque white background replaces the transparent one set in
                        // setupWebView.
                        view?.setBackgroundColor(Color.WHITE)
                        activity.pageVisible = true
                    }
                },
                500
            )
        }
    }

    private fun setupWebView() {
        binding.standaloneWebView.apply {
            canGoBack()
            settings.domStorageEnabled = true
            setBackgroundColor(Color.TRANSPARENT)

            WebView.setWebContentsDebuggingEnabled(false)
            // Assigned before loadUrl so that the first commit triggers the reveal.
            webViewClient = RevealingWebViewClient(this, this@StandaloneWebViewActivity)
            // The !! throws if the intent carries no "URL" extra.
            loadUrl(intent.getStringExtra("URL")!!)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Third-party cookie acceptance is a per-WebView setting, so it is enabled on this
            // view specifically.
            cookieManager.setAcceptThirdPartyCookies(binding.standaloneWebView, true)
        }
    }
}
