/*
 * Fetches a transaction's polling status from the gateway repository and fans the result out to
 * separate LiveData streams, next to accessors for UI config, broker and login URI. startPolling
 * runs the request in the inherited scope and posts a TransactionStatusEvent, tagged with the
 * caller's TransactionStatusType, to one internal LiveData. statusObserver, registered in init,
 * then reposts that event's Resource to the source that matches its type. Each public status
 * getter returns, through a lazy wrapper, the same MutableLiveData instance the observer posts to.
 * The observer is detached in onCleared.
 */
package com.prirovia.gateway.config.fake

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.prirovia.gateway.config.ErrorCodes
import com.prirovia.gateway.config.source.GatewayRepository
import com.prirovia.gateway.constants.TransactionStatusType
import com.prirovia.gateway.data.ConfigRepository
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.LoginFailed
import com.prirovia.gateway.data.models.OrderflowWaiting
import com.prirovia.gateway.data.models.PollStatusResponse
import com.prirovia.gateway.data.models.PostConnect
import com.prirovia.gateway.data.models.PostImportHoldings
import com.prirovia.gateway.data.models.PreConnect
import com.prirovia.gateway.data.models.PriroviaTransaction
import com.prirovia.gateway.network.GatewayViewModel
import com.prirovia.gateway.network2.Result2
import com.prirovia.gateway.network2.Resource
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity
import com.prirovia.gateway.util.UriUtils
import javax.inject.Inject
import kotlinx.coroutines.launch

class TransactionStatusViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
    gateWayRepo: GatewayRepository
) : GatewayViewModel(configRepository, gateWayRepo) {

    /**
     * Pairs a result with the status type it was requested for, so one shared stream can carry
     * results of every type and the observer can route them.
     */
    private class TransactionStatusEvent(
        val type: TransactionStatusType,
        val status: Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>
    )

    private val gatewayRepository: GatewayRepository = gateWayRepo

    /**
     * Read once at construction, so a later change in the repository does not show in
     * isShowOrders.
     */
    private val showOrders: Boolean = gateWayRepo.showOrders()

    private val processLiveData = lazy {
        MutableLiveData<TransactionProcessActivity.ProcessState>()
    }

    /**
     * Resolves to the same instance as pollStatusSource, so the stream returned by
     * getPollStatusLiveData is the one the observer posts to; the other wrappers pair with their
     * sources the same way.
     */
    private val pollStatusLiveData = lazy {
        getPollStatusSource()
    }

    private val pollStatusSource = lazy {
        MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>>()
    }

    /**
     * Not lazy, because init registers the observer on it during construction; every poll result
     * passes through it before it is routed.
     */
    private val transactionStatusLiveData = MutableLiveData<TransactionStatusEvent>()

    private val transactionStatusLiveDataLazy = lazy {
        getTransactionStatusSource()
    }

    private val transactionStatusSource = lazy {
        MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>>()
    }

    private val forcedStatusLiveDataLazy = lazy {
        getForcedStatusSource()
    }

    private val forcedStatusSource = lazy {
        MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>>()
    }

    private val cancelStatusLiveDataLazy = lazy {
        getCancelStatusSource()
    }

    private val cancelStatusSource = lazy {
        MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>>()
    }

    private val booleanStatusLiveData = lazy {
        getBooleanStatusSource()
    }

    private val booleanStatusSource = lazy {
        MutableLiveData<Resource<BaseReponseDataModel<Boolean>>>()
    }

    private var referenceId: String = ""

    /** Returns the reference ID, or "" if not set. */
    fun getReferenceId(): String = referenceId

    /**
     * LiveData dispatches this on the main thread, and postValue adds a second main-thread hop
     * before the per-type stream sees the value; as with any postValue, only the latest of several
     * quick posts is delivered. Any type other than the four listed is dropped, so a poll started
     * with such a type reaches no public stream.
     */
    private val statusObserver = Observer<TransactionStatusEvent> { event ->
        when (event.type) {
            TransactionStatusType.PollForTransactionStatus -> getPollStatusSource().postValue(event.status)
            TransactionStatusType.TransactionStatus -> getTransactionStatusSource().postValue(event.status)
            TransactionStatusType.ForcedTransactionStatus -> getForcedStatusSource().postValue(event.status)
            TransactionStatusType.CancelTransactionStatus -> getCancelStatusSource().postValue(event.status)
            else -> {
            }
        }
    }

    init {
        // observeForever is not tied to a lifecycle, so this registration stays active until
        // onCleared removes it.
        transactionStatusLiveData.observeForever(statusObserver)
    }

    /**
     * Each accessor reads getUiConfig() from the base class on every call; nothing here caches the
     * sections.
     */
    fun getLoginFailed(): LoginFailed = getUiConfig().loginFailed
    fun getOrderflowWaiting(): OrderflowWaiting = getUiConfig().orderflowWaiting
    fun getPostConnect(): PostConnect = getUiConfig().postConnect
    fun getPostImportHoldings(): PostImportHoldings = getUiConfig().postImportHoldings
    fun getPreConnect(): PreConnect = getUiConfig().preConnect

    fun isShowOrders(): Boolean {
        return showOrders
    }

    fun getTargetBrokerName(): String? {
        return gatewayRepository.getTargetBroker()?.broker
    }

    private var baseUrl: String = ""

    fun getBaseUrl(): String {
        return baseUrl
    }

    override fun onCleared() {
        transactionStatusLiveData.removeObserver(statusObserver)
        super.onCleared()
    }

    fun getCurrentBrokerName(): String {
        return gatewayRepository.getCurrentBrokerName()
    }

    /**
     * Returns the first config whose broker matches, or null when none does; getCurrentBrokerName
     * is read again for each config compared.
     */
    fun getCurrentBrokerConfig(): BrokerConfig? =
        configRepository.getBrokerConfigs().find { it.broker == getCurrentBrokerName() }

    fun setCurrentBrokerName(broker: String) {
        gatewayRepository.setCurrentBrokerName(broker)
    }

    fun setReferenceId(referenceId: String) {
        this.referenceId = referenceId
    }

    fun setPriroviaAuthToken(priroviaAuthToken: String) {
        gatewayRepository.setPriroviaAuthToken(priroviaAuthToken)
    }

    fun setBaseUrl(inputUrl: String) {
        baseUrl = inputUrl
    }

    fun buildNativeLoginUri(nativeLoginEnabled: Boolean = false): Uri {
        val builder = Uri.parse(baseUrl).buildUpon()
        // A null UTM map leaves the URI with only the query that baseUrl already held.
        gatewayRepository.getUtmParams()?.forEach { (key, value) ->
            builder.appendQueryParameter(key, value)
        }
        var uri = builder.build()
        if (!nativeLoginEnabled) {
            // Without native login, the URI carries nativeLoginEnabled=false.
            uri = UriUtils.withQueryParameter(uri, NATIVE_LOGIN_ENABLED_KEY, NATIVE_LOGIN_DISABLED)
        }
        return uri
    }

    /**
     * The transaction ID comes from the base class when the coroutine runs; type only decides
     * which stream receives the result, not what is requested.
     */
    fun startPolling(type: TransactionStatusType) {
        scope.launch {
            when (val result = gatewayRepository.getTransactionPollingStatus(getTransactionId())) {
                is Result2.Success -> {
                    // The response data is passed on unchanged, wrapped as a success Resource.
                    transactionStatusLiveData.postValue(
                        TransactionStatusEvent(
                            type,
                            Resource.success(result.data)
                        )
                    )
                }

                is Result2.Error -> {
                    // The HTTP code is not passed on; only the message reaches observers.
                    // Every failed poll is marked as an internal error before the error result is
                    // posted.
                    markInternalError()
                    result.throwable.let {
                        // A throwable with no message falls back to the default error text, so
                        // observers always receive a non-null message.
                        val errorMessage = it.message ?: ErrorCodes.DefaultError.defaultMessage()
                        transactionStatusLiveData.postValue(
                            TransactionStatusEvent(
                                type,
                                Resource.error(errorMessage)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The first call creates the stream if the observer has not already done so; either order
     * yields the same instance.
     */
    fun getTransactionStatusLiveData(): LiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>> {
        return transactionStatusLiveDataLazy.value
    }

    fun getBooleanStatusLiveData(): LiveData<Resource<BaseReponseDataModel<Boolean>>> {
        return booleanStatusLiveData.value
    }

    fun getPollStatusLiveData(): LiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>> {
        return pollStatusLiveData.value
    }

    /**
     * Returned as MutableLiveData, so callers can set the process state directly; it is created on
     * the first request.
     */
    fun getProcessLiveData(): MutableLiveData<TransactionProcessActivity.ProcessState> {
        return processLiveData.value
    }

    private fun getTransactionStatusSource(): MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>> {
        return transactionStatusSource.value
    }

    private fun getBooleanStatusSource(): MutableLiveData<Resource<BaseReponseDataModel<Boolean>>> {
        return booleanStatusSource.value
    }

    private fun getPollStatusSource(): MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>> {
        return pollStatusSource.value
    }

    private fun getCancelStatusSource(): MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>> {
        return cancelStatusSource.value
    }

    private fun getForcedStatusSource(): MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>> {
        return forcedStatusSource.value
    }

    fun getForcedStatusLiveData(): LiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>> {
        return forcedStatusLiveDataLazy.value
    }

    companion object {
        private const val NATIVE_LOGIN_ENABLED_KEY = "nativeLoginEnabled"
        private const val NATIVE_LOGIN_DISABLED = "false"
    }

}
