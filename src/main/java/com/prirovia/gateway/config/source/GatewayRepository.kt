/*
 * Stores the SDK's session state and makes every gateway API call, each passing currentGateway, so
 * setCurrentGateway must run before initSession or any other call. Flags, broker names, tokens and
 * smallplug data live in private fields here. Transaction id, environment, poll interval, poll
 * status and order configs are read from or written to the shared SessionConfig. Partner listeners
 * wait either in pendingListeners under a transaction id or in the single smallplug and logout
 * slots. Each result method takes its listener out before handing the call to onMain, so a later
 * result for the same key finds nothing.
 */
package com.prirovia.gateway.config.source

import android.os.Handler
import android.os.Looper
import com.prirovia.gateway.config.SessionConfig
import com.prirovia.gateway.config.fetch.BaseResult
import com.prirovia.gateway.config.fetch.ErrorResult
import com.prirovia.gateway.config.fetch.SuccessResult
import com.prirovia.gateway.data.ConfigRepository
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.UpdateDeviceTypeBody
import com.prirovia.gateway.data.crashLog.CrashLogRequest
import com.prirovia.gateway.data.crashLog.CrashLogResponse
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.ErrorListener
import com.prirovia.gateway.data.listeners.MFHoldingsResponseListener
import com.prirovia.gateway.data.listeners.TransactionResponseListener
import com.prirovia.gateway.data.models.ArchivePriroviaDTO
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.BrokerRedirectParams
import com.prirovia.gateway.data.models.FivePaisaLeadAuth
import com.prirovia.gateway.data.models.MFTransaction
import com.prirovia.gateway.data.models.MarketStatusCheck
import com.prirovia.gateway.data.models.MetaOrderConfig
import com.prirovia.gateway.data.models.OrderConfig
import com.prirovia.gateway.data.models.PollStatusResponse
import com.prirovia.gateway.data.models.PriroviaGatewayDataResponse
import com.prirovia.gateway.data.models.PriroviaTransaction
import com.prirovia.gateway.data.models.SmallPlugResult
import com.prirovia.gateway.data.models.TransactionResult
import com.prirovia.gateway.data.models.UpdateBrokerInDbBody
import com.prirovia.gateway.data.models.UpdateConsent
import com.prirovia.gateway.data.models.init.ConnectedUserData
import com.prirovia.gateway.data.models.init.InitAuthData
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.data.requests.MarkTranxAsErroredRequest
import com.prirovia.gateway.network.ApiCaller
import com.prirovia.gateway.network.api.GatewayApi
import com.prirovia.gateway.network.service.AuthService
import com.prirovia.gateway.network2.Result2
import com.prirovia.gateway.portal.PriroviaGatewaySdk

/**
 * Session state of the SDK plus every gateway call, each made for the current gateway.
 * Results go to the partner once, on the main thread: transaction results to the listener pending
 * under the current transaction id, smallplug and logout results to their entry's listener, and
 * generic results with no transaction listener pending to the smallplug listener.
 */
class GatewayRepository internal constructor(
    private val gatewayApi: GatewayApi,
    private val sessionConfig: SessionConfig,
    private val configRepository: ConfigRepository,
    authService: AuthService
) {
    /**
     * Every suspend call below returns what this caller's getResult yields: a Result2 that callers
     * test as Success or Error.
     */
    private val apiCaller = ApiCaller()
    /**
     * An entry is removed when its result is delivered. A second transaction result for the same
     * id then reaches no one, and a second generic result falls through to the smallplug listener.
     */
    private val pendingListeners = HashMap<String, ErrorListener>()
    /**
     * This is a single slot. Setting a new listener drops the old one, which never gets a result.
     * Only the smallplug success and failure methods clear it, not the generic result methods.
     */
    private var smallPlugListener: DataListener? = null
    /**
     * This is a single slot, emptied by setLogoutSuccess or setLogoutFailed once either has
     * delivered.
     */
    private var logoutListener: DataListener? = null

    /**
     * Empty until setCurrentGateway runs. Every API call and the loader animation URL use it.
     */
    private var currentGateway = ""
    private var amoModeActive = false
    private var userConnected = false
    private var leprechaunConnected = false
    private var currentBrokerName = ""
    /**
     * Replaced by initSession with the request's SDK token, and may be overwritten later by
     * setPriroviaAuthToken.
     */
    private var priroviaAuthToken: String? = null
    private var mfTransactionId = ""
    private var gatewayType = ""
    /**
     * Holds the transaction id of the last consent the gateway accepted with consent true.
     * hasBrokerConsent compares it with the current id.
     */
    private var consentTransactionId = ""
    private var smallplugEndpoint = ""
    private var smallplugUrlParams = ""

    var connectedUserData: ConnectedUserData? = null
    var targetDistributor: String = ""
    var targetBroker: String = ""

    /** The Mixpanel distinct id, which the transaction flow keeps in mixpanelDistinctId. */
    val mixpanelId: String get() = sessionConfig.mixpanelDistinctId

    /**
     * Loads the configs first, since the connect screen reads them before its own fetch; the SDK
     * token is the partner's auth token.
     */
    suspend fun initSession(request: InitRequest): Result2<BaseReponseDataModel<InitAuthData>> {
        // Configs are fetched for whatever gateway setCurrentGateway last stored, before the
        // session call goes out.
        configRepository.fetchConfig(currentGateway)
        // The token is stored before the init call, so it is kept even when that call fails.
        priroviaAuthToken = request.sdkToken
        return apiCaller.getResult(gatewayApi.initSession(currentGateway, request))
    }

    suspend fun getTransactionPollingStatus(transactionId: String): Result2<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>> =
        apiCaller.getResult(gatewayApi.getTransactionStatus(currentGateway, transactionId))

    suspend fun fetchMfTransactionStatus(transactionId: String): Result2<BaseReponseDataModel<PollStatusResponse<MFTransaction>>> =
        apiCaller.getResult(gatewayApi.getMfTransactionStatus(currentGateway, transactionId))

    suspend fun checkIfMarketIsOpen(broker: String): Result2<BaseReponseDataModel<MarketStatusCheck>> =
        apiCaller.getResult(gatewayApi.getMarketStatus(currentGateway, broker))

    suspend fun markTransactionAsErrored(transactionId: String, errorMessage: String, errorCode: Int): Result2<BaseReponseDataModel<Boolean>> =
        apiCaller.getResult(
            gatewayApi.markTransactionErrored(
                currentGateway,
                MarkTranxAsErroredRequest(transactionId = transactionId, errorMessage = errorMessage, errorCode = errorCode)
            )
        )

    /** A consent the gateway accepted is remembered for its transaction. */
    suspend fun updateConsentInDb(body: UpdateConsent): Result2<Any> {
        val result = apiCaller.getResult(gatewayApi.updateConsent(currentGateway, body))
        // Only a successful call with consent true records the id. A refusal or a failure leaves
        // consentTransactionId as it was.
        if (result is Result2.Success && body.consent.consent) consentTransactionId = body.transactionId
        return result
    }

    suspend fun updateDeviceTypeInDb(body: UpdateDeviceTypeBody): Result2<Any> =
        apiCaller.getResult(gatewayApi.updateTransaction(currentGateway, body))

    suspend fun updateBrokerInDb(body: UpdateBrokerInDbBody): Result2<Any> =
        apiCaller.getResult(gatewayApi.updateBrokerInDb(currentGateway, body))

    suspend fun getBrokerRedirectParams(applicationId: String, broker: String): Result2<BaseReponseDataModel<BrokerRedirectParams>> =
        apiCaller.getResult(gatewayApi.getBrokerRedirectParams(currentGateway, applicationId, broker))

    suspend fun getFivePaisaLeadAuth(email: String, source: String): Result2<BaseReponseDataModel<FivePaisaLeadAuth>> =
        apiCaller.getResult(gatewayApi.getFivePaisaToken(currentGateway, email, source))

    suspend fun logCrash(request: CrashLogRequest): Result2<CrashLogResponse> =
        apiCaller.getResult(gatewayApi.logCrash(currentGateway, request))

    /** The API needs a sortBy, so a null one is sent empty. */
    suspend fun getSmallcases(sortBy: String?, sortOrder: Int?): Result2<PriroviaGatewayDataResponse> =
        apiCaller.getResult(gatewayApi.getSmallcases(currentGateway, sortBy ?: "", sortOrder))

    suspend fun getUserInvestmentsDetails(iScid: String): Result2<PriroviaGatewayDataResponse> =
        apiCaller.getResult(gatewayApi.getInvestmentsByIds(currentGateway, listOf(iScid)))

    suspend fun getUserInvestments(): Result2<PriroviaGatewayDataResponse> =
        apiCaller.getResult(gatewayApi.getInvestments(currentGateway))

    suspend fun getExitedPrirovia(): Result2<PriroviaGatewayDataResponse> =
        apiCaller.getResult(gatewayApi.getExitedSmallcases(currentGateway))

    suspend fun getCharts(scId: String, base: Int, benchmarkId: String, benchmarkType: String, duration: String): Result2<PriroviaGatewayDataResponse> =
        apiCaller.getResult(gatewayApi.getPriroviaChart(currentGateway, scId, benchmarkId, benchmarkType, base, duration))

    suspend fun getNewsOfPriroviaByScid(scid: String, count: Int?, offset: Int?): Result2<PriroviaGatewayDataResponse> =
        apiCaller.getResult(gatewayApi.getNewsByScid(currentGateway, scid, count, offset))

    suspend fun getNewsOfPriroviaByIscid(iScid: String, count: Int?, offset: Int?): Result2<PriroviaGatewayDataResponse> =
        apiCaller.getResult(gatewayApi.getNews(currentGateway, iScid, count, offset))

    suspend fun getProfileForPrirovia(priroviaId: String): Result2<PriroviaGatewayDataResponse> =
        apiCaller.getResult(gatewayApi.getPrirovia(currentGateway, priroviaId))

    suspend fun markArchived(iScid: String): Result2<PriroviaGatewayDataResponse> =
        apiCaller.getResult(gatewayApi.cancelBatch(currentGateway, ArchivePriroviaDTO(iScid)))

    fun setCurrentGateway(gateway: String) {
        // Changing the gateway mid-session sends every later call, and the next config fetch, to
        // the new gateway.
        currentGateway = gateway
    }

    fun getCurrentGateway(): String = currentGateway

    fun setAmoModeActive(active: Boolean) {
        amoModeActive = active
    }

    fun isAmoModeActive(): Boolean = amoModeActive

    fun setSmallplugData(endpoint: String, urlParams: String) {
        smallplugEndpoint = endpoint
        smallplugUrlParams = urlParams
    }

    fun getSmallplugEndpoint(): String = smallplugEndpoint

    fun getSmallplugUrlParams(): String = smallplugUrlParams

    fun setSmallPlugListener(listener: DataListener?) {
        // Any earlier smallplug listener is dropped and will never receive a result.
        smallPlugListener = listener
    }

    fun setLogoutListener(listener: DataListener?) {
        logoutListener = listener
    }

    /** Partner listeners keyed by transaction id (transaction and MF imports). */
    fun getPendingListeners(): HashMap<String, ErrorListener> = pendingListeners

    fun setIsConnected(connected: Boolean) {
        userConnected = connected
    }

    fun isUserConnected(): Boolean = userConnected

    fun setIsLeprechaunConnected(connected: Boolean) {
        leprechaunConnected = connected
    }

    fun isLeprechaunConnected(): Boolean = leprechaunConnected

    /**
     * Returns the first config whose broker equals targetBroker. It is null when none matches or
     * the broker configs are not loaded yet.
     */
    fun getTargetBroker(): BrokerConfig? = configRepository.getBrokerConfigs().firstOrNull { it.broker == targetBroker }

    fun getPriroviaName(): String = targetDistributor

    /**
     * Read live from SessionConfig, so a new transaction id there is seen at once by
     * hasBrokerConsent and the result methods.
     */
    fun getTransactionId(): String = sessionConfig.transactionId

    fun getEnvironment(): String = sessionConfig.environment

    fun getGatewayToken(): String = sessionConfig.gatewayToken

    /**
     * The delay, as given by SessionConfig, that the status polling loop waits before each
     * request.
     */
    fun getPollInterval(): Long = sessionConfig.pollInterval

    fun setCurrentTransactionIdStatus(status: PollStatusResponse<PriroviaTransaction>?) {
        // Written to the shared SessionConfig, so any other holder of that config reads the same
        // status.
        sessionConfig.pollStatus = status
    }

    fun getCurrentTransactionIdStatus(): PollStatusResponse<PriroviaTransaction>? = sessionConfig.pollStatus

    fun setOrderConfig(orderConfig: OrderConfig) {
        sessionConfig.orderConfig = orderConfig
    }

    fun setMetaOrderConfig(config: MetaOrderConfig?) {
        sessionConfig.metaOrderConfig = config
    }

    fun setGatewayType(type: String) {
        gatewayType = type
    }

    fun getGatewayType(): String = gatewayType

    /**
     * Consent counts only for the transaction it was given in. For example, consent accepted for
     * "T1" gives true while "T1" is current and false once the current id becomes "T2". With no
     * consent recorded, the empty id never matches.
     */
    fun hasBrokerConsent(): Boolean = consentTransactionId.isNotEmpty() && consentTransactionId == getTransactionId()

    fun setMfTransactionId(transactionId: String) {
        mfTransactionId = transactionId
    }

    /**
     * Separate from the session transaction id. The result methods key on the session id, while MF
     * results use the id passed to setMfTransactionStatus.
     */
    fun getMfTransactionId(): String = mfTransactionId

    fun getCurrentBrokerName(): String = currentBrokerName

    fun setCurrentBrokerName(broker: String) {
        currentBrokerName = broker
    }

    fun getPriroviaAuthToken(): String? = priroviaAuthToken

    fun setPriroviaAuthToken(token: String) {
        priroviaAuthToken = token
    }

    /** Nothing sets show-orders or UTM params, so orders are not shown and no UTM params are added. */
    fun showOrders(): Boolean = false

    fun getUtmParams(): HashMap<String, String>? = null

    fun setTransactionResult(result: TransactionResult) {
        // Because of as?, a listener under this id that is not a TransactionResponseListener is
        // still removed but never called.
        val listener = pendingListeners.remove(getTransactionId()) as? TransactionResponseListener
        onMain { listener?.onSuccess(result) }
    }

    fun setTransactionFailed(code: Int, errorMessage: String, data: String?) {
        // Any ErrorListener under the current id gets onError here. setTransactionResult, by
        // contrast, needs a TransactionResponseListener.
        val listener = pendingListeners.remove(getTransactionId())
        onMain { listener?.onError(code, errorMessage, data) }
    }

    fun setMfTransactionStatus(transactionId: String, result: BaseResult) {
        // Keyed by the given transactionId rather than the current one. A BaseResult that is
        // neither a SuccessResult nor an ErrorResult removes the listener without calling it.
        val listener = pendingListeners.remove(transactionId) as? MFHoldingsResponseListener
        onMain {
            if (result is SuccessResult) listener?.onSuccess(TransactionResult(result.result, result.getMessage()))
            if (result is ErrorResult) listener?.onError(result.code, result.errorMessage, result.getMessage())
        }
    }

    fun setGenericResultSuccess(message: String?) {
        val result = TransactionResult(PriroviaGatewaySdk.Result.TRANSACTION, message)
        // The pending transaction listener wins. The smallplug listener gets the result only when
        // no TransactionResponseListener is pending, and its slot stays registered afterwards.
        val listener = pendingListeners.remove(getTransactionId()) as? TransactionResponseListener
        // Both listeners are captured now, so changes to the slots before the posted block runs do
        // not change who gets this result.
        val smallPlug = smallPlugListener
        onMain { if (listener != null) listener.onSuccess(result) else smallPlug?.onSuccess(result) }
    }

    fun setGenericResultFailure(code: Int?, errorMessage: String?, data: String?) {
        // A null code or message becomes API_ERROR's. For example, (null, "timeout", d) is
        // delivered as API_ERROR.code, "timeout", d.
        val errorCode = code ?: SdkConstants.ErrorMap.API_ERROR.code
        val error = errorMessage ?: SdkConstants.ErrorMap.API_ERROR.error
        val listener = pendingListeners.remove(getTransactionId())
        val smallPlug = smallPlugListener
        onMain { if (listener != null) listener.onError(errorCode, error, data) else smallPlug?.onFailure(errorCode, error, data) }
    }

    /** A transaction still waiting for its result gets API_ERROR. */
    fun setInternalErrorOccurred() {
        // Data is null here. When nothing is pending under the current transaction id, no listener
        // is called.
        setTransactionFailed(SdkConstants.ErrorMap.API_ERROR.code, SdkConstants.ErrorMap.API_ERROR.error, null)
    }

    fun setSmallPlugResultSuccess(smallPlugResult: SmallPlugResult) {
        val listener = smallPlugListener
        // The slot is emptied before posting, so a second smallplug result finds no listener.
        smallPlugListener = null
        onMain { listener?.onSuccess(smallPlugResult) }
    }

    fun setSmallPlugResultFailed(code: Int, errorMessage: String) {
        val listener = smallPlugListener
        smallPlugListener = null
        onMain { listener?.onFailure(code, errorMessage) }
    }

    fun setLogoutSuccess() {
        val listener = logoutListener
        // The slot is cleared first. The listener gets onSuccess(true) as the logout result.
        logoutListener = null
        onMain { listener?.onSuccess(true) }
    }

    fun setLogoutFailed(code: Int, message: String) {
        val listener = logoutListener
        logoutListener = null
        onMain { listener?.onFailure(code, message) }
    }

    private fun onMain(block: () -> Unit) {
        // On the main thread the block runs at once, before the caller returns. From any other
        // thread it is posted and runs later, in the order posted.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
