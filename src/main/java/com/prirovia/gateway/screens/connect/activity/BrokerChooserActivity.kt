/*
 * Hosts a web page that lists brokers and turns the page's choice into the next screen. onCreate
 * injects first, so viewModelFactory is set before the lazy view model is touched. It then sets up
 * Mixpanel from the UI config and loads the chooser URL in a WebView wired to JsBridge. A
 * selectBroker call from the page moves to the UI thread, records the broker on the view model,
 * starts the next screen and finishes. Back sends an analytics event, marks the transaction
 * errored and reports the error before finishing.
 */
package com.prirovia.gateway.screens.connect.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.binding.BrokerChooserBinding
import com.prirovia.gateway.config.service.BrokerChooserViewModel
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import com.prirovia.gateway.extensions.view.hideLoader
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.common.ComplianceDialogActivity
import com.prirovia.gateway.util.applyGatewaySettings
import com.prirovia.gateway.utils.ActivityRequestKeys
import javax.inject.Inject

/**
 * Shows the gateway's broker page; the broker the page picks through
 * AndroidBridge.selectBroker goes on to ConnectedConsent (user connected to it) or ComplianceDialog.
 * Back reports CLOSED_BROKER_CHOOSER.
 */
class BrokerChooserActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var brokerChooser: BrokerChooserBinding
    /**
     * Lazy because viewModelFactory is set only by inject in onCreate; touching this earlier
     * throws UninitializedPropertyAccessException.
     */
    private val viewModel: BrokerChooserViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[BrokerChooserViewModel::class.java]
    }
    /**
     * Stays null if getInstance throws, and trackEvent then receives null.
     */
    private var mixpanel: MixpanelAPI? = null

    companion object Launcher {
        fun launch(activity: Activity) {
            Intent(activity, BrokerChooserActivity::class.java).also {
                activity.startActivity(it)
                // Zero enter and exit animations, so the chooser appears without a transition.
                activity.overridePendingTransition(0, 0)
            }
        }
    }

    override fun onBackPressed() {
        // Status and intent are read here, before markTransactionErrored, and either one is null
        // when getCurrentTransactionIdStatus or its transaction is null.
        viewModel.trackEvent(
            mixpanel,
            "SDK - Response to partner",
            hashMapOf(
                "transactionStatus" to viewModel.getCurrentTransactionIdStatus()?.transaction?.status,
                "Intent" to viewModel.getCurrentTransactionIdStatus()?.transaction?.intent,
                "error_code" to ErrorMap.CLOSED_BROKER_CHOOSER.code,
                "error_message" to ErrorMap.CLOSED_BROKER_CHOOSER.error
            )
        )
        viewModel.markTransactionErrored(
            ErrorMap.CLOSED_BROKER_CHOOSER.error,
            ErrorMap.CLOSED_BROKER_CHOOSER.code
        )
        // Reports ERROR with no data and the same pair as the event, 1005 and
        // closed_broker_chooser.
        viewModel.reportTransactionResult(
            false,
            PriroviaGatewaySdk.Result.ERROR,
            null,
            ErrorMap.CLOSED_BROKER_CHOOSER.code,
            ErrorMap.CLOSED_BROKER_CHOOSER.error
        )
        // Finishes without calling super.onBackPressed, because the result has already been
        // reported above.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before super.onCreate and before any use of viewModel, since the
        // lazy view model needs viewModelFactory.
        AppComponentHolder.getComponent().activityInjector().inject(this)
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        brokerChooser = BrokerChooserBinding.inflate(layoutInflater)
        setContentView(brokerChooser.root)
        try {
            // Any exception from getInstance is printed and leaves mixpanel null; the page still
            // loads.
            mixpanel = MixpanelAPI.getInstance(this, viewModel.getUiConfig().mixpanel?.projectKey, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // JsBridge receives this activity, which the cast in its selectBroker requires.
        val webView = brokerChooser.webView.applyGatewaySettings(JsBridge(this))
        webView.webViewClient = object : WebViewClient() {
            // The loader hides when the page first becomes visible, not when loading finishes, so
            // it clears as soon as content is drawn.
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                brokerChooser.webViewLoader.hideLoader()
                super.onPageCommitVisible(view, url)
            }
        }
        webView.loadUrl(viewModel.buildBrokerChooserUrl())
    }

    private fun proceedWithBroker(broker: String) {
        // A broker name with no matching config returns here: nothing is recorded and the chooser
        // stays open.
        val brokerConfig = viewModel.getBrokerConfigs().find { it.broker == broker } ?: return
        // The choice is recorded, with a request key derived from this activity, before any
        // navigation starts.
        viewModel.selectBroker(brokerConfig, ActivityRequestKeys.requestKeyFor(this))
        viewModel.updateBroker(broker)
        val url = viewModel.buildBrokerUrl(brokerConfig)
        // For example, a connected broker x and a chosen x lead to ConnectedConsentActivity; a
        // connected name that differs, or is null, leads to ComplianceDialogActivity.
        if (viewModel.getConnectedBrokerName() == broker) {
            ConnectedConsentActivity.start(this, url, viewModel.getCurrentIntent(), brokerConfig)
        } else {
            ComplianceDialogActivity.launch(this, url, viewModel.getCurrentIntent(), brokerConfig)
        }
        // Finishes in both branches, so Back from the next screen does not return to the chooser.
        finish()
    }

    /**
     * context must be a BrokerChooserActivity, or the cast in selectBroker throws ClassCastException.
     */
    class JsBridge(private val context: AppCompatActivity) {
        @JavascriptInterface
        fun selectBroker(broker: String) {
            // JavaScript bridge calls arrive off the main thread, so the work moves to the UI
            // thread before it starts activities or finishes this one.
            context.runOnUiThread { (context as BrokerChooserActivity).proceedWithBroker(broker) }
        }
    }
}
