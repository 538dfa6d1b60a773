/*
 * Runs one browser-based transaction or logout step and turns the user's return into one reported
 * result. onCreate injects dependencies, stores the url in TransactionStatusViewModel and
 * subscribes reportStatus to its status LiveData. It then either shows LoginFallbackFragment,
 * whose onChoice opens the chosen native-login uri, or opens the url directly. onRestart fires
 * when the user comes back from the browser: it either marks a logout done or starts polling, and
 * the polled status reaches reportStatus, which reports it and finishes. chromePreferred is set on
 * every openUrl and exposed through isChromePreferred.
 */
package com.prirovia.gateway.screens.transaction.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.binding.TransactionProcessBinding
import com.prirovia.gateway.browser.BrokerAppChecker
import com.prirovia.gateway.config.LogoUrls
import com.prirovia.gateway.config.fake.TransactionStatusViewModel
import com.prirovia.gateway.config.isNativeLoginSupported
import com.prirovia.gateway.constants.TransactionStatusType
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.PollStatusResponse
import com.prirovia.gateway.data.models.PriroviaTransaction
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.network2.Resource
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.util.getJSONObjectSafe
import com.prirovia.gateway.util.getStringSafe
import io.sentry.Breadcrumb
import javax.inject.Inject
import org.json.JSONObject

/**
 * Opens the url in a Custom Tab of the preferred browser (else the external browser); for a broker
 * with native login, LoginFallbackFragment first lets the user pick the broker's app or the web, or
 * quit. When the user comes back it polls the transaction once, reports the mapped result and
 * finishes. A NON_TRANSACTIONAL_INTENT only marks the logout a success and finishes.
 */
class TransactionProcessActivity : AppCompatActivity(), LoginFallbackFragment.Listener {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var transactionProcess: TransactionProcessBinding
    /**
     * Lazy, so it can be used only after inject in onCreate has set viewModelFactory.
     */
    val transactionViewModel: TransactionStatusViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[TransactionStatusViewModel::class.java]
    }
    /**
     * Stays null when the Mixpanel lookup in onCreate throws; registerEvent passes it on
     * unchanged.
     */
    private var mixpanel: MixpanelAPI? = null
    val breadcrumb = Breadcrumb()
    val logTag = "TransactionProcessActivity"
    val verifiedTag = "TransactionProcessActivityVerified"
    /**
     * Empty when the extra is missing, and an empty value follows the transactional path
     * everywhere it is checked.
     */
    private var intentType = ""

    sealed class ProcessState

    companion object Launcher {
        /**
         * Lives in the companion, so it is shared by every instance and keeps the value from the
         * most recent openUrl after the activity finishes.
         */
        private var chromePreferred = false

        fun launch(activity: Activity, url: String, intentType: String, consentGiven: Boolean) {
            Intent(activity, TransactionProcessActivity::class.java).also {
                it.putExtra("url", url)
                it.putExtra("intentType", intentType)
                it.putExtra("consentGiven", consentGiven)
                activity.startActivity(it)
                // Zero for both animations starts the screen without a transition.
                activity.overridePendingTransition(0, 0)
            }
        }

        fun isChromePreferred(): Boolean = chromePreferred
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppComponentHolder.getComponent().activityInjector().inject(this)
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        transactionProcess = TransactionProcessBinding.inflate(layoutInflater)
        setContentView(transactionProcess.root)
        try {
            // Any exception from reading the UI config or creating the instance is only printed,
            // and the screen carries on without analytics.
            mixpanel = MixpanelAPI.getInstance(this, transactionViewModel.getUiConfig().mixpanel?.projectKey, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        intentType = intent.getStringExtra("intentType").orEmpty()
        // The observer is tied to this activity's lifecycle and is in place before onRestart can
        // start polling.
        transactionViewModel.getTransactionStatusLiveData().observe(this) { reportStatus(it) }
        // The url is kept in the view model; the direct path reads it back through getBaseUrl.
        transactionViewModel.setBaseUrl(intent.getStringExtra("url").orEmpty())
        val brokerConfig = transactionViewModel.getCurrentBrokerConfig()
        // The fallback fragment appears only for transactional intents whose broker config
        // supports native login; a NON_TRANSACTIONAL_INTENT always goes straight to the browser.
        if (intentType != "NON_TRANSACTIONAL_INTENT" && brokerConfig != null &&
            AppComponentHolder.getComponent().sessionConfig().isNativeLoginSupported(brokerConfig)
        ) {
            // The logo URL is null when the config has no broker.
            val logoUrl = brokerConfig.broker?.let { LogoUrls.getBrokerLogoUrl(it) }
            // The fragment covers the whole content view, and on this path the browser opens only
            // after onChoice receives a choice.
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, LoginFallbackFragment.newInstance(brokerConfig.broker, logoUrl))
                .commit()
        } else {
            openUrl(Uri.parse(transactionViewModel.getBaseUrl()))
        }
    }

    override fun onChoice(event: LoginFallbackFragment.ChoiceEvent) {
        // Any type other than app, web or quit does nothing, so the fragment stays on screen.
        when (event.type) {
            "app" -> openUrl(transactionViewModel.buildNativeLoginUri(true))
            "web" -> openUrl(transactionViewModel.buildNativeLoginUri())
            "quit" -> {
                // The view model records the cancellation before the result is reported and the
                // screen closes.
                transactionViewModel.markTransactionErrored(ErrorMap.USER_CANCELLED.error, ErrorMap.USER_CANCELLED.code)
                reportError(ErrorMap.USER_CANCELLED.code, ErrorMap.USER_CANCELLED.error)
                finish()
            }
        }
    }

    /**
     * onRestart runs on any return after onStop, not only from the browser, and each return either
     * finishes a logout or starts a new poll.
     */
    override fun onRestart() {
        super.onRestart()
        // The user is back from the browser.
        if (intentType == "NON_TRANSACTIONAL_INTENT") {
            transactionViewModel.markLogoutSuccess()
            finish()
        } else {
            transactionViewModel.startPolling(TransactionStatusType.TransactionStatus)
        }
    }

    fun registerEvent(eventName: String, props: HashMap<String, Any?>) =
        transactionViewModel.trackEvent(mixpanel, eventName, props)

    private fun openUrl(uri: Uri) {
        // An empty package name means no preferred Custom Tabs browser, so the URL goes to the
        // external browser instead.
        val browserPackage = getPreferredCTBrowserPackageName()
        // Recomputed on each open, so a later openUrl with a different browser overwrites the
        // earlier value.
        chromePreferred = browserPackage == BrokerAppChecker.chrome.packageName
        if (browserPackage.isEmpty()) {
            launchTxnInExternalBrowser(uri)
            return
        }
        try {
            CustomTabsIntent.Builder().build().apply {
                // Pinning the package makes the tab open in the chosen browser rather than through
                // a chooser.
                intent.setPackage(browserPackage)
            }.launchUrl(this, uri)
        } catch (e: Exception) {
            // A launch failure, such as ActivityNotFoundException when the package is gone, falls
            // back to the external browser and passes the exception along.
            launchTxnInExternalBrowser(uri, e)
        }
    }

    /**
     * Maps the polled status as MFResultMapper does, reports it and finishes.
     */
    private fun reportStatus(status: Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>) {
        // Null when the resource, its body or the nested transaction is missing, and that case is
        // reported as API_ERROR.
        val transaction = status.data?.data?.transaction
        when {
            transaction == null -> reportError(ErrorMap.API_ERROR.code, ErrorMap.API_ERROR.error)
            transaction.status == "COMPLETED" -> reportSuccess(transaction)
            transaction.status == "ERRORED" ->
                reportError(transaction.error?.code ?: 0, transaction.error?.message ?: "")
            // INITIALIZED and USED map to the closed-tab errors, and any other unknown status
            // falls through to API_ERROR.
            transaction.status == "INITIALIZED" -> reportError(
                ErrorMap.CLOSED_CHROME_TAB_INITIALIZED.code, ErrorMap.CLOSED_CHROME_TAB_INITIALIZED.error
            )
            transaction.status == "USED" ->
                reportError(ErrorMap.CLOSED_CHROME_TAB_USED.code, ErrorMap.CLOSED_CHROME_TAB_USED.error)
            else -> reportError(ErrorMap.API_ERROR.code, ErrorMap.API_ERROR.error)
        }
        // Finishing after every status means only the first status this activity observes is
        // reported.
        finish()
    }

    private fun reportSuccess(transaction: PriroviaTransaction) {
        // The payload is the success object (priroviaAuthToken, broker, notes) with every key under
        // its data also at the top level.
        val successObject = JSONObject(Gson().toJson(transaction.success))
        // Re-parsing the text makes an independent copy, so the keys added below do not change
        // successObject.
        val resultJson = JSONObject(successObject.toString())
        resultJson.put("transactionId", transactionViewModel.getTransactionId())
        // When notes is absent and getStringSafe returns null, JSONObject.put with null removes
        // the key instead of storing it.
        resultJson.put("notes", successObject.getStringSafe("notes"))
        // Data keys are copied last, so they overwrite same-named keys: data {"broker":"x"}
        // replaces the top-level broker, and that value is then stored at 370.
        successObject.getJSONObjectSafe("data")?.let { data ->
            data.keys().forEach { key -> resultJson.put(key, data.get(key)) }
        }
        resultJson.getStringSafe("priroviaAuthToken")?.let { transactionViewModel.setPriroviaAuthToken(it) }
        resultJson.getStringSafe("broker")?.let { transactionViewModel.setCurrentBrokerName(it) }
        // isShowOrders picks the generic result channel over the transaction one, both here and in
        // reportError.
        if (transactionViewModel.isShowOrders()) {
            transactionViewModel.reportGenericResult(true, resultJson.toString(), null, null, null)
        } else {
            transactionViewModel.reportTransactionResult(
                true, PriroviaGatewaySdk.Result.valueOf(transaction.intent), resultJson.toString(), null, null
            )
        }
    }

    private fun reportError(code: Int, errorMessage: String) {
        if (transactionViewModel.isShowOrders()) {
            transactionViewModel.reportGenericResult(false, null, code, errorMessage, null)
        } else {
            // Every failure on the transaction channel is reported as Result.ERROR; the code and
            // message carry the detail.
            transactionViewModel.reportTransactionResult(false, PriroviaGatewaySdk.Result.ERROR, null, code, errorMessage)
        }
    }
}
