/*
 * Shows a consent screen for one broker before a gateway connection continues. onCreate injects
 * dependencies, sets up Mixpanel, then reads the url, intentType and brokerConfig extras and, only
 * when the intent carries extras, fills the views from view-model text and the broker's consent
 * HTML. Tapping the broker row records consent, opens ComplianceDialogActivity with the same three
 * values and finishes. Closing or pressing back reports a closed-chooser error to analytics and to
 * the view model, then finishes. The companion start method packs the extras under the keys that
 * readIntentExtras reads.
 */
package com.prirovia.gateway.screens.connect.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import coil.api.load
import com.bumptech.glide.Glide
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.R
import com.prirovia.gateway.binding.ConnectedConsentBinding
import com.prirovia.gateway.config.service.BrokerChooserViewModel
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import com.prirovia.gateway.helpers.parseHtml
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.common.ComplianceDialogActivity
import com.prirovia.gateway.util.setOrientation
import io.sentry.Breadcrumb
import javax.inject.Inject

class ConnectedConsentActivity : AppCompatActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var connectedConsent: ConnectedConsentBinding
    private var mixpanel: MixpanelAPI? = null
    private var brokerConfig: BrokerConfig? = null
    /**
     * Lazy, so the factory is already injected when onCreate first touches the view model during
     * Mixpanel setup.
     */
    private val viewModel: BrokerChooserViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(
            BrokerChooserViewModel::class.java
        )
    }
    /**
     * Stays empty when the extra is absent, and is passed on to ComplianceDialogActivity as it
     * stands.
     */
    private var intentType = ""
    private var url = ""
    private val breadcrumb = Breadcrumb()
    private val logTag = "ConnectedConsent"

    /**
     * Back is treated like the close button: the error result is reported and the screen finishes.
     */
    override fun onBackPressed() {
        sendCloseResponse()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before the first access to viewModel, because the lazy getter
        // reads viewModelFactory.
        AppComponentHolder.getComponent().activityInjector().inject(this)
        setOrientation()
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        connectedConsent = ConnectedConsentBinding.inflate(layoutInflater)

        // If getInstance throws, mixpanel stays null, and that null is what sendCloseResponse
        // later passes to trackEvent.
        try {
            mixpanel =
                MixpanelAPI.getInstance(this, viewModel.getUiConfig().mixpanel?.projectKey, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        setContentView(connectedConsent.root)
        // Runs after setContentView, so populateViews writes into the layout that is already
        // attached.
        readIntentExtras()
    }

    private fun populateViews() {

        // The subtitle template is chosen by the current intent: "sst" and "smt" share the
        // transaction text, and any unmatched intent uses the default text. With the template "Use
        // <DISTRIBUTOR> with <BROKER>", distributor "A" and broker display name "B", the result is
        // "Use A with B". The replacements run only when a template exists, and then brokerConfig
        // and its brokerDisplayName must be non-null, or the !! operator throws.
        connectedConsent.subtitle.text =
            when (viewModel.getCurrentIntent()) {
                "sst", "smt" -> viewModel.getClickToContinue()?.subTitle2?.transaction
                    ?.replace(
                        "<DISTRIBUTOR>",
                        viewModel.getDistributorName()
                    )
                    ?.replace(
                        "<BROKER>",
                        brokerConfig!!.brokerDisplayName!!
                    )
                "FETCH_FUNDS" -> viewModel.getClickToContinue()?.subTitle2?.fetchFunds
                    ?.replace(
                        "<DISTRIBUTOR>",
                        viewModel.getDistributorName()
                    )
                    ?.replace(
                        "<BROKER>",
                        brokerConfig!!.brokerDisplayName!!
                    )
                "HOLDINGS_IMPORT" -> viewModel.getClickToContinue()?.subTitle2?.holdingImport
                    ?.replace(
                        "<DISTRIBUTOR>",
                        viewModel.getDistributorName()
                    )
                    ?.replace(
                        "<BROKER>",
                        brokerConfig!!.brokerDisplayName!!
                    )
                else -> viewModel.getClickToContinue()?.subTitle2?.default
                    ?.replace(
                        "<DISTRIBUTOR>",
                        viewModel.getDistributorName()
                    )
                    ?.replace(
                        "<BROKER>",
                        brokerConfig!!.brokerDisplayName!!
                    )
            }

        // The consent text goes through transformInput first and is then handed to parseHtml along
        // with a pattern for <style> blocks and their opening and closing tags.
        // gatewayLoginConsent must be non-null here.
        connectedConsent.text.text =
            parseHtml(
                this,
                viewModel.transformInput(brokerConfig?.gatewayLoginConsent!!),
                "\\<style>.*?\\</style>",
                "<style>", "</style>"
            )

        // The logo URL is built from the broker id. Only an exception thrown synchronously by the
        // Glide call reaches the catch. There, Coil loads the same URL and the failure is reported
        // to Sentry with this screen's breadcrumb and log tag.
        try {
            Glide.with(this)
                .load(
                    "https://assets.broker-logos.example/assets/brokerLogo/small/${brokerConfig?.broker}.png"
                )
                .into(connectedConsent.brokerImage)
        } catch (e: Exception) {
            // Fall back to Coil when Glide fails
            connectedConsent.brokerImage.load("https://assets.broker-logos.example/assets/brokerLogo/small/${brokerConfig?.broker}.png") {
                crossfade(true)
            }
            e.printStackTrace()
            viewModel.captureSentryEvent(false,
                e.toString(),
                "CCA: Image loading failed",
                null, "NA", breadcrumb,
                logTag, "ConnectedConsent Image loading failed")

        }
        // The button label fills the string resource with the broker's short name.
        connectedConsent.brokerName.text =
            this.getString(R.string.continue_with_broker, brokerConfig?.brokerShortName)

        connectedConsent.brokerLayout.setOnClickListener {
            // Consent is recorded before the compliance dialog opens. finish() then removes this
            // screen, so back will not return to it.
            viewModel.updateConsent()
            ComplianceDialogActivity.launch(
                this,
                url,
                intentType,
                brokerConfig
            )
            finish()
        }
        connectedConsent.closeButton.setOnClickListener {
            sendCloseResponse()
        }
    }

    /**
     * Steps run in order: analytics gets the current transaction status and intent with the
     * closed-chooser code, the transaction is marked errored, an ERROR result is reported, and the
     * activity finishes.
     */
    private fun sendCloseResponse() {
        viewModel.trackEvent(
            mixpanel, "SDK - Response to partner",
            hashMapOf(
                Pair(
                    "transactionStatus",
                    viewModel.getCurrentTransactionIdStatus()?.transaction?.status
                ),
                Pair("Intent", viewModel.getCurrentTransactionIdStatus()?.transaction?.intent),
                Pair(
                    "error_code",
                    SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.code
                ),
                Pair(
                    "error_message",
                    SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.error
                )
            )
        )

        viewModel.markTransactionErrored(
            SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.error,
            SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.code
        )
        viewModel.reportTransactionResult(
            isSuccess = false,
            type = PriroviaGatewaySdk.Result.ERROR,
            message = null,
            code = SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.code,
            errorMessage = SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.error
        )
        finish()
    }

    /**
     * The local key constants shadow the fields, which is why the assignments go through this. A
     * field is overwritten only when its extra is present.
     */
    private fun readIntentExtras() {
        intent?.let {
            it.extras?.let { extras ->
                val url = "url"
                val intentType = "intentType"
                val brokerConfig = "brokerConfig"

                if (this.intent.hasExtra(intentType)) {
                    this.intentType = this.intent?.extras?.getString(intentType).orEmpty()
                }
                if (this.intent.hasExtra(url)) {
                    this.url = this.intent?.extras?.getString(url).orEmpty()
                }
                if (this.intent.hasExtra(brokerConfig)) {
                    this.brokerConfig =
                        this.intent?.extras?.getParcelable(brokerConfig)
                }
                // Called only when extras exist; an intent without extras leaves the views at
                // their layout defaults.
                populateViews()
            }
        }
    }


    companion object ConnectedConsentLauncher {
        fun start(activity: Activity, url: String, intentType: String, brokerConfig: BrokerConfig) {
            val intent = Intent(activity, ConnectedConsentActivity::class.java)
            // Together with SINGLE_TOP, an existing instance of this activity in the task has the
            // activities above it cleared and receives the intent through onNewIntent instead of
            // being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // These keys must match the strings used in readIntentExtras.
            intent.putExtra("url", url)
            intent.putExtra("intentType", intentType)
            intent.putExtra("brokerConfig", brokerConfig)
            activity.startActivity(intent)
        }
    }
}
