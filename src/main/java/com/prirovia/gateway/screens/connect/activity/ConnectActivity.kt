/*
 * Runs the opening screen of the gateway flow. It shows either a branded popup or a loading
 * animation while it decides whether to return a connect result, open the broker chooser or close
 * with an error. onCreate sets things up in a fixed order: injection, analytics, LiveData
 * observers, popup rendering, then status polling and checkAndProceed. From there, control moves
 * through three observers (transaction id expiry, transaction status and market status), and each
 * of them can finish the activity. Most rejections track a "Response to partner" event, report an
 * ERROR result through the shared view model and finish, while failed API calls only record a
 * Sentry event and finish.
 */
package com.prirovia.gateway.screens.connect.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import coil.api.load
import com.bumptech.glide.Glide
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.binding.GatewayConnectBinding
import com.prirovia.gateway.network2.Status
import com.prirovia.gateway.config.service.BrokerChooserViewModel
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.util.delayOnLifecycle
import io.sentry.Breadcrumb
import javax.inject.Inject

class ConnectActivity : AppCompatActivity() {

    /**
     * Set by the injector in onCreate. It must be set before connectViewModel is first read,
     * because the lazy delegate below passes it to ViewModelProvider.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var binding: GatewayConnectBinding
    /**
     * Built on first access and scoped to this activity, so every observer and helper here works
     * with the same BrokerChooserViewModel instance.
     */
    private val connectViewModel: BrokerChooserViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        )[BrokerChooserViewModel::class.java]
    }

    companion object Launcher {
        /**
         * startActivity returns Unit, so apply simply runs overridePendingTransition(0, 0) right
         * after the start. Zero for both resources suppresses the opening animation.
         */
        fun launch(activity: Activity) {
            Intent(activity, ConnectActivity::class.java).also {
                activity.startActivity(it).apply {
                    activity.overridePendingTransition(0, 0)
                }
            }
        }
    }
    /**
     * Stays null if MixpanelAPI.getInstance throws in onCreate, in which case every trackEvent
     * call receives null.
     */
    private var mixpanel: MixpanelAPI? = null
    private val verifiedTag = "ConnectActivityVerified"
    /**
     * A single breadcrumb instance is reused for every Sentry capture made from this activity.
     */
    private val breadcrumb = Breadcrumb()
    private val logTag = "ConnectActivity"
    private val handler by lazy {
        Handler()
    }

    /**
     * Treats the device back press as the user closing the flow. It tracks a back-click event and
     * a partner response carrying CLOSED_BROKER_CHOOSER, then marks the transaction errored and
     * reports an ERROR result.
     */
    override fun onBackPressed() {
        connectViewModel.trackEvent(
            mixpanel, "SDK - Device Back Button Clicked", hashMapOf(
                "transactionStatus" to connectViewModel.getCurrentTransactionIdStatus()?.transaction?.status
            )
        )
        // device back button pressed
        connectViewModel.trackEvent(
            mixpanel,
            "SDK - Response to partner",
            hashMapOf(
                "transactionStatus" to connectViewModel.getCurrentTransactionIdStatus()?.transaction?.status,
                "Intent" to connectViewModel.getCurrentTransactionIdStatus()?.transaction?.intent,
                "error_code" to ErrorMap.CLOSED_BROKER_CHOOSER.code,
                "error_message" to ErrorMap.CLOSED_BROKER_CHOOSER.error
            )
        )
        // The same code and message go to both markTransactionErrored and reportTransactionResult,
        // so the stored error and the reported error agree.
        connectViewModel.markTransactionErrored(
            ErrorMap.CLOSED_BROKER_CHOOSER.error,
            ErrorMap.CLOSED_BROKER_CHOOSER.code
        )
        connectViewModel.reportTransactionResult(
            false,
            PriroviaGatewaySdk.Result.ERROR,
            null,
            ErrorMap.CLOSED_BROKER_CHOOSER.code,
            ErrorMap.CLOSED_BROKER_CHOOSER.error
        )
        // Closes the screen directly; super.onBackPressed is not called.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before any read of connectViewModel. Reading it
        // earlier would throw, since viewModelFactory is a lateinit that is still unset.
        AppComponentHolder.getComponent().activityInjector().inject(this)
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        binding = GatewayConnectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            // The project key comes from the UI config. Any exception is caught so that an
            // analytics failure does not stop the screen, and it is sent to Sentry along with the
            // transaction id.
            mixpanel = MixpanelAPI.getInstance(this, connectViewModel.getUiConfig().mixpanel?.projectKey, false)
        } catch (e: Exception) {
            e.printStackTrace()
            connectViewModel.captureSentryEvent(
                false,
                e.toString(),
                "NA",
                null,
                connectViewModel.getTransactionId(),
                breadcrumb,
                logTag,
                verifiedTag
            )
        }

        connectViewModel.fetchConfig()
        // Observers are registered before polling starts and before checkAndProceed runs, so the
        // handlers are already in place when those calls post status.
        observeLiveData()
        // Rendered before any routing decision, so the user sees either the popup or the loader
        // while the status is resolved.
        renderConnectPopup()
        connectViewModel.getUpcomingBrokers()
        connectViewModel.getUiConfig()
        connectViewModel.startStatusPolling()
        checkAndProceed()
    }

    /**
     * Each observer is bound to this activity's lifecycle, and each can end the activity through
     * finish().
     */
    private fun observeLiveData() {
        connectViewModel.transactionIdStatus.observe(this, {
            Log.e("ConnectActivity", "transactionIdExpired")
            // Only this exact string triggers the TRANSACTION_EXPIRED_BEFORE exit, in any letter
            // case (for example "TRANSACTIONIDEXPIRED"). Every other value is ignored.
            if(it.equals("transactionIdExpired", ignoreCase = true)){
                connectViewModel.trackEvent(
                    mixpanel, "SDK - Response to partner", hashMapOf(
                        "transactionStatus" to connectViewModel.getCurrentTransactionIdStatus()?.transaction?.status,
                        "Intent" to connectViewModel.getCurrentTransactionIdStatus()?.transaction?.intent,
                        "error_code" to ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                        "error_message" to ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                    )
                )
                connectViewModel.markTransactionErrored(ErrorMap.TRANSACTION_EXPIRED_BEFORE.error,
                    ErrorMap.TRANSACTION_EXPIRED_BEFORE.code
                )
                connectViewModel.reportTransactionResult(
                    false, PriroviaGatewaySdk.Result.ERROR,
                    null,
                    ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                    ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                )
                finish()
            }
        })
        connectViewModel.transactionStatus.observe(this, {
            // The data branch and the ERROR check below are independent. A value that carries both
            // data and ERROR status runs both of them.
            if(it.data != null) {
                // Branch order matters. Any status other than "INITIALIZED" exits first, so the
                // expired flag is only consulted for INITIALIZED transactions. For example,
                // "COMPLETED" takes the first branch, INITIALIZED with expired true takes the
                // second, and INITIALIZED with expired false or null is routed normally.
                when {
                    // A transaction that is no longer INITIALIZED is reported to the partner with
                    // the TRANSACTION_EXPIRED_BEFORE code and message.
                    it.data.transaction.status != "INITIALIZED" -> {
                        connectViewModel.trackEvent(
                            mixpanel, "SDK - Response to partner", hashMapOf(
                                "transactionStatus" to it.data.transaction.status,
                                "Intent" to it.data.transaction.intent,
                                "error_code" to ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                                "error_message" to ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                            )
                        )
                        connectViewModel.reportTransactionResult(
                            false, PriroviaGatewaySdk.Result.ERROR,
                            null,
                            ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                            ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                        )
                        finish()
                    }
                    it.data.transaction.expired == true -> {
                        connectViewModel.trackEvent(
                            mixpanel, "SDK - Response to partner", hashMapOf(
                                "transactionStatus" to it.data.transaction.status,
                                "Intent" to it.data.transaction.intent,
                                "error_code" to ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                                "error_message" to ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                            )
                        )
                        connectViewModel.markTransactionErrored(ErrorMap.TRANSACTION_EXPIRED_BEFORE.error,
                            ErrorMap.TRANSACTION_EXPIRED_BEFORE.code
                        )
                        connectViewModel.reportTransactionResult(
                            false, PriroviaGatewaySdk.Result.ERROR,
                            null,
                            ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                            ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                        )
                        finish()
                    }
                    else -> {
                        // The gateway type is recorded before routing, whatever route is taken
                        // next.
                        updateGatewayType(it.data.transaction.intent, it.data.transaction.orderConfig?.type)
                        when(it.data.transaction.intent) {
                            "TRANSACTION" -> {
                                // The !! throws if a TRANSACTION arrives without an orderConfig.
                                connectViewModel.setOrderConfig(it.data.transaction.orderConfig!!)
                                connectViewModel.setMetaOrderConfig(it.data.transaction.config)
                                // With a connected broker and a type of "Rebalance" (in any case),
                                // the broker chooser opens. With a connected broker and any other
                                // type, the market check runs. With no connected broker, the
                                // chooser opens regardless of type.
                                if(connectViewModel.getConnectedBrokerName() != null) {
                                    if("rebalance".equals(it.data.transaction.orderConfig!!.type, ignoreCase = true)) {
                                        showBrokerChooser()
                                    } else {
                                        checkConnectedBrokerMarket()
                                    }
                                } else {
                                    showBrokerChooser()
                                }
                            }
                            "CONNECT" -> {
                                // With pre-connect enabled, a CONNECT intent returns the connect
                                // result immediately and never shows the chooser.
                                if(connectViewModel.isPreConnectEnabled()) {
                                    finishWithConnect()
                                } else {
                                    showBrokerChooser()
                                }
                            }
                            else -> {showBrokerChooser()}
                        }
                    }
                }
            }
            // A failed status call only records a Sentry event and closes the screen; nothing is
            // reported to the partner from here.
            if (it.status == Status.ERROR) {
                connectViewModel.captureSentryEvent(
                    false,
                    "NA",
                    "CA: API call failed",
                    null,
                    connectViewModel.getTransactionId(),
                    breadcrumb,
                    logTag,
                    verifiedTag
                )
                finish()
            }
        })
        connectViewModel.marketStatus.observe(this, {
            if(it.data != null) {
                // A marketOpen of false or null both count as closed. For example, null with
                // amoActive true and AMO mode on opens the chooser, while amoActive false leads to
                // the MARKET_CLOSED_ERROR exit.
                if(it.data.data?.marketOpen != true) {
                    if (it.data.data?.amoActive == true && connectViewModel.isAmoModeActive()) {
                        showBrokerChooser()
                    } else {
                        // updateBroker runs with the connected broker name before the error is
                        // reported, and is skipped when no broker is connected.
                        connectViewModel.getConnectedBrokerName()?.let { brokerName ->
                            connectViewModel.updateBroker(brokerName)
                        }
                        connectViewModel.trackEvent(
                            mixpanel, "SDK - Response to partner", hashMapOf(
                                "transactionStatus" to connectViewModel.getCurrentTransactionIdStatus()?.transaction?.status,
                                "Intent" to connectViewModel.getCurrentTransactionIdStatus()?.transaction?.intent,
                                "error_code" to ErrorMap.MARKET_CLOSED_ERROR.code,
                                "error_message" to ErrorMap.MARKET_CLOSED_ERROR.error
                            )
                        )
                        connectViewModel.markTransactionErrored(ErrorMap.MARKET_CLOSED_ERROR.error, ErrorMap.MARKET_CLOSED_ERROR.code)
                        connectViewModel.reportTransactionResult(
                            false, PriroviaGatewaySdk.Result.ERROR,
                            null,
                            ErrorMap.MARKET_CLOSED_ERROR.code,
                            ErrorMap.MARKET_CLOSED_ERROR.error)
                        finish()
                    }
                } else {
                    showBrokerChooser()
                }
            }
            if (it.status == Status.ERROR) {
                connectViewModel.captureSentryEvent(
                    false,
                    "NA",
                    "CA: API call failed for Market Status Check",
                    null,
                    connectViewModel.getTransactionId(),
                    breadcrumb,
                    logTag,
                    verifiedTag
                )
                finish()
            }
        })
    }

    private fun renderConnectPopup() {
        // The catch covers only exceptions thrown synchronously by the Glide call chain. In that
        // case the same URL is loaded with Coil, and a Sentry event is recorded with "NA" in place
        // of a transaction id.
        try {
            Glide.with(this)
                .load("https://assets.gateway.example/gateway/gateway-logo.png")
                .into(binding.brandingImage)
        } catch (e: Exception) {
            // fall back to Coil when Glide fails
            binding.brandingImage.load(
                "https://assets.gateway.example/gateway/gateway-logo.png"
            )
            e.printStackTrace()
            connectViewModel.captureSentryEvent(
                false,
                e.toString(),
                "CA: Image loading failed",
                null,
                "NA",
                breadcrumb,
                logTag,
                "ConnectActivity brand image loading failed"
            )
        }

        // Picks the first item to show. With pre-connect enabled, a shown preConnect item wins;
        // otherwise the code falls through to preBrokerChooser. If nothing is shown, the loader
        // animation runs instead. For example, preConnect.show false with chooser.show true
        // displays the chooser's title and subtitle.
        if(connectViewModel.isPreConnectEnabled()) {
            connectViewModel.getPreConnect()?.let { item ->
                if(item.show) {
                    binding.popupLayout.visibility = View.VISIBLE
                    binding.loaderLayout.visibility = View.GONE
                    // A null title or subtitle becomes "" before it passes through transformInput.
                    binding.popupTitle.text = connectViewModel.transformInput(item.title ?: "")
                    binding.popupMessage.text = connectViewModel.transformInput(item.subTitle ?: "")
                } else {
                    connectViewModel.getPreBrokerChooser()?.let { chooser ->
                        if(chooser.show) {
                            binding.popupLayout.visibility = View.VISIBLE
                            binding.loaderLayout.visibility = View.GONE
                            binding.popupTitle.text = connectViewModel.transformInput(chooser.title ?: "")
                            binding.popupMessage.text = connectViewModel.transformInput(chooser.subTitle ?: "")
                        } else {
                            // The animation is bound to loaderView before the loader layout is
                            // made visible.
                            connectViewModel.bindAnimation(binding.loaderView)
                            binding.popupLayout.visibility = View.GONE
                            binding.loaderLayout.visibility = View.VISIBLE
                        }
                    } ?: run {
                        connectViewModel.bindAnimation(binding.loaderView)
                        binding.popupLayout.visibility = View.GONE
                        binding.loaderLayout.visibility = View.VISIBLE
                    }
                }
            } ?: run {
                connectViewModel.getPreBrokerChooser()?.let { chooser ->
                    if(chooser.show) {
                        binding.popupLayout.visibility = View.VISIBLE
                        binding.loaderLayout.visibility = View.GONE
                        binding.popupTitle.text = connectViewModel.transformInput(chooser.title ?: "")
                        binding.popupMessage.text = connectViewModel.transformInput(chooser.subTitle ?: "")
                    } else {
                        connectViewModel.bindAnimation(binding.loaderView)
                        binding.popupLayout.visibility = View.GONE
                        binding.loaderLayout.visibility = View.VISIBLE
                    }
                } ?: run {
                    connectViewModel.bindAnimation(binding.loaderView)
                    binding.popupLayout.visibility = View.GONE
                    binding.loaderLayout.visibility = View.VISIBLE
                }
            }
        } else {
            connectViewModel.getPreBrokerChooser()?.let { item ->
                if(item.show) {
                    binding.popupLayout.visibility = View.VISIBLE
                    binding.loaderLayout.visibility = View.GONE
                    binding.popupTitle.text = connectViewModel.transformInput(item.title ?: "")
                    binding.popupMessage.text = connectViewModel.transformInput(item.subTitle ?: "")
                } else {
                    connectViewModel.bindAnimation(binding.loaderView)
                    binding.popupLayout.visibility = View.GONE
                    binding.loaderLayout.visibility = View.VISIBLE
                }
            } ?: run {
                connectViewModel.bindAnimation(binding.loaderView)
                binding.popupLayout.visibility = View.GONE
                binding.loaderLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Launches the chooser, resets the chooser state in the view model, then closes this screen,
     * in that order.
     */
    private fun openBrokerChooserAndFinish() {
        BrokerChooserActivity.launch(this@ConnectActivity)
        connectViewModel.resetBrokerChooser()
        finish()
    }

    /**
     * Reports success as a CONNECT result carrying the auth token, with null for the error code
     * and message.
     */
    private fun finishWithConnect() {
        connectViewModel.reportTransactionResult(
            true,
            PriroviaGatewaySdk.Result.CONNECT,
            connectViewModel.getPriroviaAuthToken(),
            null,
            null
        )
        finish()
    }
    private fun showBrokerChooser() {
        // Uses the same preBrokerChooser item that renderConnectPopup displays. When it is shown,
        // a viewed event is tracked and the chooser opens after the delay. When it is hidden or
        // null, the chooser opens at once.
        connectViewModel.getPreBrokerChooser()?.let { item ->
            if(item.show) {
                connectViewModel.trackEvent(
                    mixpanel,
                    "SDK - Gateway connect viewed",
                    hashMapOf(
                        "transactionStatus" to connectViewModel.getCurrentTransactionIdStatus()?.transaction?.status
                    )
                )
                // keep the popup on screen for 3 seconds before opening the broker chooser
                delayOnLifecycle(3000L, {
                    openBrokerChooserAndFinish()
                })
            } else {
                openBrokerChooserAndFinish()
            }
        } ?: run {
            openBrokerChooserAndFinish()
        }
    }
    /**
     * Records the device type first, then decides the route from the transaction id.
     */
    private fun checkAndProceed() {
        connectViewModel.updateDeviceType()
        // An empty id means there is no transaction status to query. For example, "" with
        // pre-connect enabled returns the connect result; with pre-connect disabled, the chooser
        // opens.
        if(connectViewModel.getTransactionId().isEmpty()) {
            if(connectViewModel.isPreConnectEnabled()) {
                finishWithConnect()
            } else {
                showBrokerChooser()
            }
        } else {
            // With an id present, the route is not decided here; the view model is asked to post
            // the current status instead.
            connectViewModel.postCurrentTransactionStatus()
        }
    }
    /**
     * For example, TRANSACTION with "SECURITIES" gives "sst", TRANSACTION with any other type or
     * null gives "smt", and "CONNECT" is stored unchanged as "CONNECT".
     */
    private fun updateGatewayType(intent: String, type: String?) {
        if(intent == "TRANSACTION") {
            if(type == "SECURITIES") {
                connectViewModel.setGatewayType("sst")
            } else {
                connectViewModel.setGatewayType("smt")
            }
        } else {
            connectViewModel.setGatewayType(intent)
        }
    }
    /**
     * Asks the view model to check whether the connected broker's market is open.
     */
    private fun checkConnectedBrokerMarket() {
        // Reached only when getConnectedBrokerName() was non-null in the poll observer; a null here would
        // throw.
        connectViewModel.checkMarketOpen(connectViewModel.getConnectedBrokerName()!!)
    }
}
