/*
 * Builds the lead-gen page URL and runs a one-time lead-auth token fetch for the web screens. It
 * shares GatewayRepository with the other ViewModels, which supplies the environment, the gateway
 * and the API call.
 */
package com.prirovia.gateway.config.remote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prirovia.gateway.browser.appendQueryParameter
import com.prirovia.gateway.config.ErrorCodes
import com.prirovia.gateway.config.fetch.ConfigFetcher
import com.prirovia.gateway.config.source.GatewayRepository
import com.prirovia.gateway.data.ConfigRepository
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.FivePaisaLeadAuth
import com.prirovia.gateway.network.GatewayViewModel
import com.prirovia.gateway.network2.Resource
import com.prirovia.gateway.network2.Result2
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * ViewModel of the 5paisa PWA and lead-gen screens. The lead-auth token for [email] is fetched
 * once, when [leadAuthResult] is first read; the token is posted to [pwaPostUrl], which is [pwaUrl].
 * The lead-gen page (buildLeadGenUrl) is the gateway's `leadgen/` page with the given params.
 */
class RemoteConfigService @Inject constructor(
    configRepository: ConfigRepository,
    gateWayRepo: GatewayRepository
) : GatewayViewModel(configRepository, gateWayRepo) {

    private val gatewayRepository: GatewayRepository = gateWayRepo

    /**
     * Set this before leadAuthResult is first read. Later changes are never sent, because the
     * fetch runs only once.
     */
    var email: String = ""

    var pwaUrl: String = ""

    val pwaPostUrl: String
        get() = pwaUrl

    fun buildLeadGenUrl(params: HashMap<String, String>?): String {
        // The URL starts from the environment's page base plus "leadgen/?", then gets gateway and
        // clientType before any caller params. With null params only those two are added.
        var url = ConfigFetcher.pageBaseUrl(gatewayRepository.getEnvironment()) + "leadgen/?"
        url = url.appendQueryParameter("gateway", getCurrentGateway())
        url = url.appendQueryParameter("clientType", "android")
        // Caller params follow HashMap iteration order, which need not match the order they were
        // put in.
        params?.forEach { (key, value) -> url = url.appendQueryParameter(key, value) }
        return url
    }

    val leadAuthResult: LiveData<Resource<BaseReponseDataModel<FivePaisaLeadAuth>>> by lazy {
        MutableLiveData<Resource<BaseReponseDataModel<FivePaisaLeadAuth>>>().also { result ->
            scope.launch {
                val response = gatewayRepository.getFivePaisaLeadAuth(email, "android")
                if (response is Result2.Success) result.postValue(Resource.success(response.data))
                if (response is Result2.Error) {
                    // On error, markInternalError runs first. Then the throwable's message is
                    // posted, or the default message when it has none.
                    markInternalError()
                    result.postValue(Resource.error(response.throwable.message ?: ErrorCodes.DefaultError.defaultMessage()))
                }
            }
        }
    }
}
