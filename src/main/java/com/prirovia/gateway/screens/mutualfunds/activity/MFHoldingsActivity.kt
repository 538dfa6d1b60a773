/*
 * Shows a mutual-fund holdings page in a WebView and routes its outcomes through the ConfigFetcher
 * view model's statusLiveData. onCreate injects dependencies before anything touches the lazy
 * viewModel, then inflates the layout, starts observing the status and loads the URL from
 * buildImportUrl. Messages posted by the page reach handleMessage through JsBridge. Back presses
 * and SSL errors push ScreenState values, which the observer maps to finish() or
 * onTransactionStatus(null).
 */
package com.prirovia.gateway.screens.mutualfunds.activity

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.prirovia.gateway.binding.MfHoldingsBinding
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import com.prirovia.gateway.extensions.view.hideLoader
import com.prirovia.gateway.config.fetch.ConfigFetcher
import com.prirovia.gateway.util.applyGatewaySettings
import javax.inject.Inject

/**
 * Hosts a WebView whose page talks back through JsBridge; screen transitions are driven only by
 * the view model's statusLiveData.
 */
class MFHoldingsActivity : AppCompatActivity() {
    companion object Launcher {
        /**
         * Both transition resources are 0, so the screen opens with no enter or exit animation.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, MFHoldingsActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolved on first use, so it must not be read before onCreate has run the injector that sets
     * viewModelFactory.
     */
    private val viewModel: ConfigFetcher by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(ConfigFetcher::class.java)
    }

    /**
     * Time in milliseconds of the last back press at the WebView's root. Because it starts at 0,
     * the first such press always shows the toast.
     */
    private var lastBackPressTime = 0L

    private lateinit var binding: MfHoldingsBinding

    override fun onBackPressed() {
        // Back first steps through the WebView's own history; the double-press logic applies only
        // at its root.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            // A second back press within 3 seconds leaves the screen
            if (lastBackPressTime + 3000 > System.currentTimeMillis()) {
                // For example, presses at t=10000 and t=12000 give 13000 > 12000, so Refresh is
                // posted; a second press at t=14000 instead shows the toast again.
                viewModel.statusLiveData.value = ScreenState.Refresh
            } else {
                Toast.makeText(baseContext, "Press back again to exit", Toast.LENGTH_LONG)
                    .show()
            }
            // Updated on both branches, so each press restarts the 3-second window.
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate and before any viewModel access, so the lazy
        // property finds viewModelFactory already set.
        AppComponentHolder.getComponent()
            .activityInjector()
            .inject(this)

        super.onCreate(savedInstanceState)

        binding = MfHoldingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The activity is the lifecycle owner, so updates arrive only while it is started and stop
        // once it is destroyed.
        viewModel.statusLiveData.observe(this) { state ->
            when (state) {
                ScreenState.Finish -> {
                    finish()
                }
                // Refresh and SslFailure share one outcome: the view model receives a null
                // transaction status.
                ScreenState.Refresh, ScreenState.SslFailure -> {
                    viewModel.onTransactionStatus(null)
                }
            }
        }
        setupWebView()
    }

    fun setupWebView() {
        // The client is set before loadUrl so that the first page load goes through it.
        val webView = binding.webView.applyGatewaySettings(JsBridge(this))
        webView.webViewClient = object : WebViewClient() {
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                Log.d("MFHoldingsActivity", "onPageCommitVisible: $url")
                // Hides the loader once the new page's content is about to be drawn.
                binding.webViewLoader.hideLoader()
                super.onPageCommitVisible(view, url)
            }

            // Any certificate problem cancels the load instead of proceeding, after reporting
            // SslFailure.
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                viewModel.statusLiveData.value = ScreenState.SslFailure
                handler?.cancel()
            }
        }
        webView.loadUrl(viewModel.buildImportUrl())
    }

    /**
     * Calls from JavaScript arrive on a WebView background thread, not the main thread. The cast
     * relies on the bridge being built with an MFHoldingsActivity, as setupWebView does.
     */
    class JsBridge(private val context: AppCompatActivity) {
        @JavascriptInterface
        fun dispatch(message: String) {
            Log.d("MFHoldingsActivity", "dispatch: $message")
            (context as MFHoldingsActivity).viewModel.handleMessage(message)
        }
    }

    /**
     * The three outcomes the statusLiveData observer reacts to.
     */
    sealed class ScreenState {
        object Refresh : ScreenState()
        object Finish : ScreenState()
        object SslFailure : ScreenState()
    }
}
