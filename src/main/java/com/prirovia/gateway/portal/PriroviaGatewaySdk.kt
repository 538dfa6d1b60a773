package com.prirovia.gateway.portal

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.crashLog.CrashLogRequest
import com.prirovia.gateway.data.crashLog.CrashLogRequestItem
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.MFHoldingsResponseListener
import com.prirovia.gateway.data.listeners.TransactionResponseListener
import com.prirovia.gateway.data.models.TransactionResult
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.network2.Result2
import com.prirovia.gateway.screens.common.LogoutRedirectActivity
import com.prirovia.gateway.screens.smallplug.activity.SmallPlugActivity
import com.prirovia.gateway.utils.PreferenceUtils
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The object that represents the SDK. Provides information about the user's prirovia holdings
 * and provides a function to get the smallcases available on the gateway portal.
 *
 * @see [getSmallcases]
 * @see [getUserInvestments]
 * @see [getUserInvestmentDetails]
 */
object PriroviaGatewaySdk {

    /**
     * Get the smallcases displayed on the gateway portal.
     *
     * @param sortBy [String] the prirovia data based on this param.
     * @param sortOrder [Int] the prirovia data returned will be sorted based on this order.
     * @param smallcasesListener a listener that returns the prirovia data with the requested parameters.
     */
    suspend fun getSmallcases(sortBy: String?, sortOrder: Int?, smallcasesListener: DataListener) {
        // sortBy and sortOrder are passed through to the repository unchanged, nulls included.
        when (val result = AppComponentHolder.getComponent().gatewayRepository().getSmallcases(sortBy, sortOrder)) {
            is Result2.Success -> {
                val response = result.data
                // Listener callbacks run on Dispatchers.Main so callers can touch UI directly; the
                // network call itself runs on the caller's dispatcher.
                withContext(Dispatchers.Main) {
                    deliverSmallcasesSuccess(response, smallcasesListener)
                }
            }
            is Result2.Error -> {
                // The error's throwable and code are not passed on; every API failure reaches the
                // listener as the fixed API_ERROR code and message.
                withContext(Dispatchers.Main) {
                    deliverSmallcasesFailure(smallcasesListener)
                }
            }
        }
    }

    /**
     * Fetches the investment details for iScid and reports them to the listener on the main
     * thread; an API error or a response with no data reaches the listener as API_ERROR.
     */
    suspend fun getUserInvestmentDetails(iScid: String, userInvestmentDetailsListener: DataListener) {
        when (val result = AppComponentHolder.getComponent().gatewayRepository().getUserInvestmentsDetails(iScid)) {
            is Result2.Success -> {
                val response = result.data
                withContext(Dispatchers.Main) {
                    if (response.data != null) {
                        userInvestmentDetailsListener.onSuccess(response)
                    } else {
                        // A successful response with null data records an internal error and
                        // reaches the listener as API_ERROR.
                        AppComponentHolder.getComponent().gatewayRepository().setInternalErrorOccurred()
                        userInvestmentDetailsListener.onFailure(SdkConstants.ErrorMap.API_ERROR.code,
                                SdkConstants.ErrorMap.API_ERROR.error)
                    }
                }
            }
            is Result2.Error -> {
                withContext(Dispatchers.Main) {
                    userInvestmentDetailsListener.onFailure(SdkConstants.ErrorMap.API_ERROR.code,
                            SdkConstants.ErrorMap.API_ERROR.error)
                }
            }
        }
    }

    /**
     * Fetches the user's investments; unlike the other calls, the result is matched inside the
     * main-thread block, so both branches run on Main.
     */
    suspend fun getUserInvestments(priroviaNewsListener: DataListener) {
        val investmentsResult = AppComponentHolder.getComponent().gatewayRepository().getUserInvestments()
        withContext(Dispatchers.Main) {
            when (investmentsResult) {
                is Result2.Success -> {
                    val result = investmentsResult.data
                    priroviaNewsListener.onSuccess(result)
                }
                is Result2.Error -> {
                    priroviaNewsListener.onFailure(SdkConstants.ErrorMap.API_ERROR.code,
                            SdkConstants.ErrorMap.API_ERROR.error)
                }
            }
        }
    }

    /**
     * Result types a flow reports to the partner; a transaction's success is reported under its
     * intent's value.
     */
    enum class Result { CONNECT, TRANSACTION, HOLDINGS_IMPORT, FETCH_FUNDS, MF_HOLDINGS_IMPORT, ERROR }

    internal var initRunning = false
    internal var transactionRunning = false

    private var crashLoggerAttached = false
    private var crashIntent = ""
    private var crashTransactionId = ""

    /**
     * Sets the environment (development, staging, production or a base URL), the partner's
     * gateway name and whether AMO orders are enabled. Call it before [init].
     */
    fun setConfigEnvironment(environment: String, gatewayName: String, isAmoEnabled: Boolean = false) {
        AppComponentHolder.getComponent().sessionConfig().environment = environment
        AppComponentHolder.getComponent().gatewayRepository().setCurrentGateway(gatewayName)
        AppComponentHolder.getComponent().gatewayRepository().setAmoModeActive(isAmoEnabled)
    }

    /**
     * Starts a session; the listener gets an InitialisationResponse on the main thread. A call made
     * while an init is running is ignored.
     */
    fun init(authRequest: InitRequest, gatewayInitialisationListener: DataListener?) {
        if (initRunning) return
        initRunning = true
        CoroutineScope(Dispatchers.IO).launch { initSession(authRequest, gatewayInitialisationListener) }
    }

    /**
     * Runs the transaction the partner created; the result reaches the listener on the main thread.
     * Without an initialised session the listener gets SDK_INIT_ERROR; a call made while a
     * transaction is starting is ignored.
     */
    fun triggerTransaction(activity: Activity, transactionId: String, transactionResponseListener: TransactionResponseListener) {
        val mixpanel = mixpanel(activity)
        if (!AppComponentHolder.getComponent().sessionConfig().active) {
            transactionErrorSdkInit(mixpanel, transactionId, transactionResponseListener)
            return
        }
        if (transactionRunning) return
        transactionRunning = true
        AppComponentHolder.getComponent().sessionConfig().transactionId = transactionId
        AppComponentHolder.getComponent().gatewayRepository().getPendingListeners()[transactionId] = transactionResponseListener
        val prefs = PreferenceUtils.getPreferences(activity, "com.prirovia.gateway")
        CoroutineScope(Dispatchers.IO).launch {
            prepareTransactionTracking(activity, prefs, mixpanel, transactionId)
            triggerTransaction(mixpanel, prefs, transactionId, activity, transactionResponseListener)
        }
    }

    /**
     * Runs a mutual fund holdings import; the result reaches the listener on the main thread.
     */
    fun triggerMfTransaction(activity: Activity, transactionId: String, listener: MFHoldingsResponseListener) {
        val mixpanel = mixpanel(activity)
        if (!AppComponentHolder.getComponent().sessionConfig().active) {
            transactionErrorSdkInit(mixpanel, transactionId, listener)
            return
        }
        CoroutineScope(Dispatchers.IO).launch { triggerMfTransaction(listener, transactionId, mixpanel, activity) }
    }

    /**
     * Opens the SmallPlug screen at targetEndpoint with the given url params; its results reach the
     * listener.
     */
    fun launchSmallPlug(activity: Activity, targetEndpoint: String, params: String, props: SmallplugPartnerProps?, listener: DataListener) {
        AppComponentHolder.getComponent().gatewayRepository().setSmallplugData(targetEndpoint, params)
        AppComponentHolder.getComponent().gatewayRepository().setSmallPlugListener(listener)
        SmallPlugActivity.start(activity, props)
    }

    /**
     * Logs the user out of the connected broker; the result reaches the listener.
     */
    fun logoutUser(activity: Activity, listener: DataListener) {
        AppComponentHolder.getComponent().gatewayRepository().setLogoutListener(listener)
        LogoutRedirectActivity.launch(activity)
    }

    suspend fun markPriroviaArchived(iScid: String, archivedPriroviaListener: DataListener) =
        com.prirovia.gateway.portal.markPriroviaArchived(iScid, archivedPriroviaListener)

    suspend fun fetchPriroviaNews(scid: String?, count: Int?, offset: Int?, listener: DataListener, iScid: String?) =
        com.prirovia.gateway.portal.fetchPriroviaNews(scid, count, offset, listener, iScid)

    suspend fun fetchPriroviaProfile(priroviaId: String, listener: DataListener) =
        com.prirovia.gateway.portal.fetchPriroviaProfile(priroviaId, listener)

    internal fun registerMixpanelSuperProps(mixpanel: MixpanelAPI?, props: Map<String, Any?>) {
        mixpanel?.registerSuperPropertiesMap(props)
    }

    internal fun registerMixPanelEvent(mixpanel: MixpanelAPI?, eventName: String, props: Map<String, Any?>) {
        mixpanel?.trackMap(eventName, props)
    }

    /**
     * Adds a breadcrumb carrying every argument, then captures "intent: error" in Sentry.
     */
    internal fun captureSentryMessage(
        success: Boolean,
        error: String,
        intent: String,
        orderId: String? = null,
        transactionId: String? = null,
        _transactionId: String? = null,
        loggerName: String? = null
    ) {
        val breadcrumb = Breadcrumb()
        breadcrumb.category = "PriroviaGatewaySdk"
        breadcrumb.level = SentryLevel.DEBUG
        breadcrumb.setData("meta", HashMap<String, Any?>().apply {
            put("success", success)
            put("error", error)
            put("intent", intent)
            put("orderId", orderId)
            put("transactionId", transactionId)
            put("_transactionId", _transactionId)
            put("loggerName", loggerName)
        })
        Sentry.addBreadcrumb(breadcrumb)
        Sentry.captureMessage("$intent: $error")
    }

    /**
     * Installs, once, a crash handler that posts a crash log for the latest transaction to the
     * current gateway and then hands the crash on.
     */
    internal fun attachCrashLogger(activity: Activity, intent: String, transactionId: String, gateway: String) {
        crashIntent = intent
        crashTransactionId = transactionId
        if (crashLoggerAttached) return
        crashLoggerAttached = true
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            val session = AppComponentHolder.getComponent().sessionConfig()
            val request = CrashLogRequest().apply {
                add(
                    CrashLogRequestItem(
                        agent = session.userAgentHeader,
                        android_version = Build.VERSION.SDK_INT,
                        device_manufacturer = Build.MANUFACTURER,
                        device_name = Build.MODEL,
                        intent = crashIntent,
                        logs = Log.getStackTraceString(e),
                        cause = e.cause?.toString() ?: "",
                        exception_name = e.javaClass.name,
                        timestamp = System.currentTimeMillis(),
                        transaction_id = crashTransactionId,
                        version_major = 3,
                        version_minor = 6,
                        version_patch = 4,
                        device_id = session.deviceId
                    )
                )
            }
            // The crash may be on the main thread, which may not do network, so the log is sent
            // from a worker that is waited on for at most 3 seconds.
            val sender = Thread {
                try {
                    runBlocking { AppComponentHolder.getComponent().gatewayRepository().logCrash(request) }
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }
            sender.start()
            sender.join(3000)
            previousHandler?.uncaughtException(thread, e)
        }
    }

    /**
     * Reports the CONNECT result with the user's auth token, as the connect screen does.
     */
    internal fun reportConnectedUser() {
        val gatewayRepository = AppComponentHolder.getComponent().gatewayRepository()
        gatewayRepository.setTransactionResult(
            TransactionResult(Result.CONNECT, gatewayRepository.getPriroviaAuthToken())
        )
    }

    // The Mixpanel key comes from the UI config; without one there is no instance and events are
    // dropped.
    private fun mixpanel(context: Context): MixpanelAPI? = try {
        MixpanelAPI.getInstance(context, AppComponentHolder.getComponent().configRepository().getUiConfig().mixpanel?.projectKey, false)
    } catch (e: Exception) {
        null
    }
}
