/*
 * Bridges the gateway screens to GatewayRepository and ConfigRepository. Most calls are forwarded
 * straight to the repository, while writes to the server run as coroutines in the shared scope and
 * their outcomes reach observers through three LiveData streams: market status, errored status and
 * transaction status. The report methods hand success or failure details back to the repository,
 * and trackEvent and captureSentryEvent send analytics and diagnostics. Every coroutine started
 * here is cancelled together when the ViewModel is cleared.
 */
package com.prirovia.gateway.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.airbnb.lottie.LottieAnimationView
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.config.ErrorCodes
import com.prirovia.gateway.common.utils.GatewayUtils
import com.prirovia.gateway.config.source.GatewayRepository
import com.prirovia.gateway.data.ConfigRepository
import com.prirovia.gateway.data.UpdateDeviceType
import com.prirovia.gateway.data.UpdateDeviceTypeBody
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.MarketStatusCheck
import com.prirovia.gateway.data.models.Mixpanel
import com.prirovia.gateway.data.models.PollStatusResponse
import com.prirovia.gateway.data.models.SmallPlugResult
import com.prirovia.gateway.data.models.PriroviaTransaction
import com.prirovia.gateway.data.models.TransactionResult
import com.prirovia.gateway.data.models.UiConfigItem
import com.prirovia.gateway.data.models.Update
import com.prirovia.gateway.data.models.UpdateBrokerInDbBody
import com.prirovia.gateway.data.models.UpdateConsent
import com.prirovia.gateway.data.models.UpdateConsentInDb
import com.prirovia.gateway.data.models.tweetConfig.UpcomingBroker
import com.prirovia.gateway.network2.Resource
import com.prirovia.gateway.network2.Result2
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

open class GatewayViewModel(
    private val configRepository: ConfigRepository,
    private val gateWayRepo: GatewayRepository
) : ViewModel() {

    /**
     * A getter rather than a stored value, so each read fetches the UI config again and reflects
     * its latest state.
     */
    val browserConsent
        get() = getUiConfig().browserConsent

    fun isAmoModeActive() = gateWayRepo.isAmoModeActive()

    fun getConnectedBrokerName(): String? = gateWayRepo.connectedUserData?.broker?.name

    fun markInternalError() {
        gateWayRepo.setInternalErrorOccurred()
    }

    fun markLogoutSuccess() {
        gateWayRepo.setLogoutSuccess()
    }

    fun updateConsent() {
        scope.launch {
            gateWayRepo.updateConsentInDb(
                UpdateConsent(
                    transactionId = getTransactionId(),
                    consent = UpdateConsentInDb(consent = true)
                )
            )
        }
    }


    fun updateDeviceType() {
        scope.launch {
            gateWayRepo.updateDeviceTypeInDb(
                UpdateDeviceTypeBody(
                    transactionId = getTransactionId(),
                    deviceType = UpdateDeviceType(deviceId = "android")
                )
            )
        }
    }

    fun updateBroker(broker: String) {
        // with leprechaun connected, the broker name carries a "-leprechaun" suffix
        val updatedBroker = if (gateWayRepo.isLeprechaunConnected() && !broker.contains("-leprechaun")) {
            "$broker-leprechaun"
        } else {
            broker
        }
        // The possibly suffixed name is what gets stored, so "abc" becomes "abc-leprechaun", while
        // "abc-leprechaun" is left unchanged because the contains check blocks a second suffix.
        scope.launch {
            gateWayRepo.updateBrokerInDb(
                UpdateBrokerInDbBody(
                    transactionId = gateWayRepo.getTransactionId(),
                    broker = Update(broker = updatedBroker)
                )
            )
        }
    }

    /**
     * The mutable holder stays private and observers get it only as read-only LiveData; postValue
     * lets the coroutines publish from any thread.
     */
    private val marketStatusMutable by lazy { MutableLiveData<Resource<BaseReponseDataModel<MarketStatusCheck>>>() }
    val marketStatus: LiveData<Resource<BaseReponseDataModel<MarketStatusCheck>>> by lazy { marketStatusMutable }


    /**
     * Applies the same suffix rule as updateBroker, so the market check and the stored broker use
     * the same name.
     */
    fun checkMarketOpen(broker: String) {
        val updatedBroker = if (gateWayRepo.isLeprechaunConnected() && !broker.contains("-leprechaun")) {
            "$broker-leprechaun"
        } else {
            broker
        }

        scope.launch {
            val marketStatusApiResponse = gateWayRepo.checkIfMarketIsOpen(broker = updatedBroker)
            // An outcome that is neither Success nor Error posts nothing. An Error also flags an
            // internal error in the repository, and its message falls back to the default when the
            // throwable has none.
            if(marketStatusApiResponse is Result2.Success) {
                marketStatusMutable.postValue(Resource.success(marketStatusApiResponse.data))
            }
            if(marketStatusApiResponse is Result2.Error) {
                gateWayRepo.setInternalErrorOccurred()
                marketStatusMutable.postValue(
                    Resource.error(
                        (marketStatusApiResponse.throwable.message
                            ?: ErrorCodes.DefaultError.defaultMessage())
                    )
                )
            }
        }
    }

    fun getCurrentGateway(): String = gateWayRepo.getCurrentGateway()

    fun getCurrentTransactionIdStatus() = gateWayRepo.getCurrentTransactionIdStatus()

    fun getPriroviaAuthToken() = gateWayRepo.getPriroviaAuthToken()

    fun transformInput(input: String): String =
        GatewayUtils.transformInput(input = input, repo = gateWayRepo)


    /**
     * On failure, code and errorMessage must be non-null or the !! operators throw a
     * NullPointerException. On success, message is stored as the result data, and on failure it
     * goes through buildErrorData first.
     */
    fun reportTransactionResult(
        isSuccess: Boolean,
        type: PriroviaGatewaySdk.Result,
        message: String?,
        code: Int?,
        errorMessage: String?,
    ){
        if (isSuccess){
            gateWayRepo.setTransactionResult(
                TransactionResult(result = type, data = message)
            )
        }else{
            gateWayRepo.setTransactionFailed(
                code = code!!,
                errorMessage = errorMessage!!,
                data = buildErrorData(message, gateWayRepo)
            )
        }
    }

    /**
     * The same failure rule applies here: code and message must be non-null. On success, all four
     * values are wrapped unchanged, and transactionSuccess is always true on that branch.
     */
    fun reportSmallPlugResult(isSuccess: Boolean, status: String? , code: Int?, message: String?){
        if (isSuccess){
            gateWayRepo.setSmallPlugResultSuccess(
                smallPlugResult = SmallPlugResult(
                    transactionSuccess = isSuccess,
                    status = status,
                    code = code,
                    message = message
                )
            )
        }else{
            gateWayRepo.setSmallPlugResultFailed(
                code = code!!,
                errorMessage = message!!
            )
        }
    }

    /**
     * Unlike the other report methods, failure accepts null code and errorMessage, and only
     * errorData passes through buildErrorData.
     */
    fun reportGenericResult(isSuccess: Boolean, message: String?, code: Int?, errorMessage: String?, errorData: String?){
        if (isSuccess){
            gateWayRepo.setGenericResultSuccess(
                message = message
            )
        }else{
            gateWayRepo.setGenericResultFailure(
                code = code,
                errorMessage = errorMessage,
                data = buildErrorData(errorData, gateWayRepo)
            )
        }
    }

    fun getTransactionId() = gateWayRepo.getTransactionId()

    fun reportLogoutFailure(code : Int, errorMessage: String){
        gateWayRepo.setLogoutFailed(
            code = code,
            message = errorMessage
        )
    }

    fun bindAnimation(view: LottieAnimationView) =
        GatewayUtils.bindAnimation(view = view, repo = gateWayRepo)

    private val markErroredStatusMutable by lazy { MutableLiveData<Resource<BaseReponseDataModel<Boolean>>>() }

    val markErroredStatus: LiveData<Resource<BaseReponseDataModel<Boolean>>> by lazy { markErroredStatusMutable }

    fun getPriroviaName() = gateWayRepo.getPriroviaName()

    fun markTransactionErrored(errorMessage: String, code: Int) {
        scope.launch {
            // With no transaction id, the server is never called and markErroredStatus receives no
            // update.
            if (getTransactionId().isNotEmpty()) {
                // The transaction id is read again here rather than reused from the check, and the
                // response is handled the same way as in checkMarketOpen.
                val response = gateWayRepo.markTransactionAsErrored(
                    transactionId = getTransactionId(),
                    errorMessage = errorMessage,
                    errorCode = code
                )

                if(response is Result2.Success) {
                    markErroredStatusMutable.postValue(Resource.success(response.data))
                }
                if(response is Result2.Error) {
                    markInternalError()
                    markErroredStatusMutable.postValue(
                        Resource.error(response.throwable.message ?: ErrorCodes.DefaultError.defaultMessage())
                    )
                }
            }
        }
    }

    fun trackEvent(
        mixpanelAPI: MixpanelAPI?,
        eventName: String,
        additionalProps: HashMap<String, Any?>
    ) {
        // The properties are copied before the try block. Android's JSONObject.put removes a key
        // whose value is null, so null-valued entries are absent from the event.
        val prop = JSONObject()
        additionalProps.entries.forEach {
            prop.put(it.key, it.value)
        }
        try {
            val mixPanelConfig: Mixpanel? = configRepository.getUiConfig().mixpanel
            val mixPanelProjectKey = mixPanelConfig?.projectKey
            // Events are sent only when the config has a non-empty Mixpanel project key and an API
            // instance is passed in. Any exception from reading the config or tracking is printed
            // and swallowed, so analytics failures never reach the caller.
            if (mixPanelProjectKey?.isNotEmpty() == true && mixpanelAPI != null) {
                mixpanelAPI.track(eventName, prop)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val _transactionStatusMutable by lazy { MutableLiveData<Resource<PollStatusResponse<PriroviaTransaction>>>() }
    val transactionStatus: LiveData<Resource<PollStatusResponse<PriroviaTransaction>>> by lazy { _transactionStatusMutable }

    /**
     * Observers get the repository's current status as a success, or the default error message
     * when no status exists.
     */
    fun postCurrentTransactionStatus() {
        if (gateWayRepo.getCurrentTransactionIdStatus() != null) {
            _transactionStatusMutable.postValue(Resource.success(gateWayRepo.getCurrentTransactionIdStatus()!!))
        } else {
            _transactionStatusMutable.postValue(Resource.error(ErrorCodes.DefaultError.defaultMessage()))
        }
    }

    fun getUpcomingBrokers(): List<UpcomingBroker> {
        return configRepository.getTweetConfig()
    }

    fun getUiConfig(): UiConfigItem = configRepository.getUiConfig()

    /**
     * Mutates the Breadcrumb passed in, setting its category, DEBUG level and a "meta" map, then
     * captures the message.
     */
    fun captureSentryEvent(
        success: Boolean,
        error: String,
        data: String,
        apiResponse: String?,
        transactionId: String,
        breadcrumb: Breadcrumb,
        breadcrumbCategory: String,
        captureMessage: String
    ) {
        breadcrumb.category = breadcrumbCategory
        breadcrumb.level = SentryLevel.DEBUG
        // A null or empty response is recorded as the literal string "null", so the meta map
        // always holds the apiResponse key.
        val responseData = if(apiResponse.isNullOrEmpty()) "null" else apiResponse
        breadcrumb.setData("meta", HashMap<String, Any>().apply {
            put("success", success)
            put("error", error)
            put("data", data)
            put("apiResponse", responseData)
            put("transactionId", transactionId)
        })
        // The breadcrumb is added before captureMessage so that it is attached to this captured
        // event.
        Sentry.addBreadcrumb(breadcrumb)
        Sentry.captureMessage(captureMessage)
    }

    /**
     * Cancelling the supervisor job stops every pending launch, so repository writes still in
     * flight are abandoned when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        supervisorJob.cancel()
    }

    /**
     * A SupervisorJob keeps one failing coroutine from cancelling its siblings in the same scope.
     */
    private val supervisorJob: Job = SupervisorJob()

    /**
     * Coroutines start on the main dispatcher, and any move off the main thread is left to the
     * repository calls. This property is initialized in declaration order after the lazy fields,
     * but it is built during construction, so it is ready before any method can launch into it.
     */
    val scope = CoroutineScope(Dispatchers.Main + supervisorJob)
}
