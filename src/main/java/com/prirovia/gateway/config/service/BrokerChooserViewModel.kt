/*
 * Decides which broker the connect, consent and compliance screens use and how to reach it, with
 * UI copy read through GatewayViewModel helpers. Screens observe two LiveData:
 * transactionIdStatus, which only ever receives "transactionIdExpired" from the polling loop, and
 * brokerRedirect, which selectBroker fills when a redirect needs params. Call selectBroker before
 * getBrokerConfig, because the chosen config is held only by this instance.
 */
package com.prirovia.gateway.config.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prirovia.gateway.browser.appendQueryParameter
import com.prirovia.gateway.config.ErrorCodes
import com.prirovia.gateway.config.fetch.ConfigFetcher
import com.prirovia.gateway.config.source.GatewayRepository
import com.prirovia.gateway.data.ConfigRepository
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.BrokerRedirectParams
import com.prirovia.gateway.data.models.ClickToContinue
import com.prirovia.gateway.data.models.MetaOrderConfig
import com.prirovia.gateway.data.models.OrderConfig
import com.prirovia.gateway.data.models.PreBrokerChooser
import com.prirovia.gateway.data.models.PreConnect
import com.prirovia.gateway.network.GatewayViewModel
import com.prirovia.gateway.network2.Resource
import com.prirovia.gateway.network2.Result2
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * ViewModel of the connect, consent, compliance and logout-redirect screens. Broker choice, gateway
 * type and order config live in [GatewayRepository], since each screen gets its own instance.
 * Status polling starts one poll interval after startStatusPolling, as the stored status already
 * covers expiry at start. The broker chooser page (buildBrokerChooserUrl) is the gateway's
 * `brokerchooser/` page; a chosen broker's url is buildBaseUrl + buildQueryParams (buildBrokerUrl).
 */
class BrokerChooserViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
    gateWayRepo: GatewayRepository
) : GatewayViewModel(configRepository, gateWayRepo) {

    private val gatewayRepository: GatewayRepository = gateWayRepo

    /**
     * Only selectBroker sets this, and it stays with this instance. Other screens see only the
     * name stored in the repository.
     */
    private var selectedBroker: BrokerConfig? = null

    /** The connected user's broker config; empty for a guest. */
    val brokers: List<BrokerConfig>
        get() = getConnectedBrokerName()?.let { name -> getBrokerConfigs().filter { it.broker == name } }.orEmpty()

    fun getBrokerConfigs(): List<BrokerConfig> = configRepository.getBrokerConfigs()

    private val transactionIdStatusMutable by lazy { MutableLiveData<String>() }
    /**
     * The public LiveData is the same object as the mutable one. It is typed read-only so screens
     * cannot post to it.
     */
    val transactionIdStatus: LiveData<String> by lazy { transactionIdStatusMutable }

    private val brokerRedirectMutable by lazy { MutableLiveData<Resource<BaseReponseDataModel<BrokerRedirectParams>>>() }
    /**
     * Receives a value only from selectBroker's fetch. It keeps the last posted value for new
     * observers.
     */
    val brokerRedirect: LiveData<Resource<BaseReponseDataModel<BrokerRedirectParams>>> by lazy { brokerRedirectMutable }

    fun fetchConfig() {
        // The call returns at once. getBrokerConfigs and the UI getters keep giving empty values
        // until this coroutine has finished, and nothing signals that it has.
        scope.launch { configRepository.fetchConfig(getCurrentGateway()) }
    }

    fun startStatusPolling() {
        // With no transaction id there is nothing to poll, so no coroutine starts. Otherwise every
        // call starts another independent loop.
        if (getTransactionId().isEmpty()) return
        scope.launch {
            // The loop ends only on expiry or when scope is cancelled. Failed polls and
            // non-expired results just wait another interval.
            while (isActive) {
                delay(gatewayRepository.getPollInterval())
                val result = gatewayRepository.getTransactionPollingStatus(getTransactionId())
                // Expiry counts only when a successful response carries transaction.expired ==
                // true. A missing data or transaction object is treated as not expired.
                if (result is Result2.Success && result.data.data?.transaction?.expired == true) {
                    transactionIdStatusMutable.postValue("transactionIdExpired")
                    break
                }
            }
        }
    }

    fun setOrderConfig(orderConfig: OrderConfig) = gatewayRepository.setOrderConfig(orderConfig)

    fun setMetaOrderConfig(config: MetaOrderConfig?) = gatewayRepository.setMetaOrderConfig(config)

    fun isPreConnectEnabled(): Boolean = gatewayRepository.isUserConnected()

    fun getPreConnect(): PreConnect? = getUiConfig().preConnect

    fun getPreBrokerChooser(): PreBrokerChooser? = getUiConfig().preBrokerChooser

    fun resetBrokerChooser() = gatewayRepository.setCurrentBrokerName("")

    fun setGatewayType(type: String) = gatewayRepository.setGatewayType(type)

    fun getCurrentIntent(): String = gatewayRepository.getGatewayType()

    fun getClickToContinue(): ClickToContinue? = getUiConfig().clickToContinue

    fun getDistributorName(): String = gatewayRepository.targetDistributor

    fun isLeprechaun(): Boolean = gatewayRepository.isLeprechaunConnected()

    fun hasBrokerConsent(): Boolean = gatewayRepository.hasBrokerConsent()

    fun getBrokerConfig(): BrokerConfig? = selectedBroker

    fun buildBrokerChooserUrl(): String {
        // Parameters are appended in a fixed order: transactionId, gateway, clientType. The
        // transactionId may be an empty string when none is set.
        var url = ConfigFetcher.pageBaseUrl(gatewayRepository.getEnvironment()) + "brokerchooser/?"
        url = url.appendQueryParameter("transactionId", getTransactionId())
        url = url.appendQueryParameter("gateway", getCurrentGateway())
        url = url.appendQueryParameter("clientType", "android")
        return url
    }

    fun buildBrokerUrl(brokerConfig: BrokerConfig, includeTrxId: Boolean = true): String =
        buildBaseUrl(brokerConfig) + buildQueryParams(brokerConfig, "3.6.4", gatewayRepository, includeTrxId)

    fun selectBroker(broker: BrokerConfig, requestKey: String) {
        selectedBroker = broker
        // A null broker name is stored as empty, which is the same state resetBrokerChooser
        // leaves.
        gatewayRepository.setCurrentBrokerName(broker.broker.orEmpty())
        // Redirect params are fetched only for iframe-platform brokers that have no consent for
        // the current transaction. In every other case brokerRedirect gets no new value, so the
        // screen must not wait for one.
        if (broker.isIframePlatform && !hasBrokerConsent()) {
            scope.launch {
                val response = gatewayRepository.getBrokerRedirectParams(applicationId = requestKey, broker = broker.broker.orEmpty())
                // postValue is used because the coroutine may run off the main thread. If several
                // posts come before the main thread runs, observers see only the last.
                if (response is Result2.Success) brokerRedirectMutable.postValue(Resource.success(response.data))
                if (response is Result2.Error) {
                    // markInternalError runs before the error is posted. The message falls back to
                    // the default when the throwable has none.
                    markInternalError()
                    brokerRedirectMutable.postValue(Resource.error(response.throwable.message ?: ErrorCodes.DefaultError.defaultMessage()))
                }
            }
        }
    }
}
