/*
 * Turns status messages from the web page into transaction status updates for the mutual fund
 * holdings screen. handleMessage parses the message through StatusHandler and dispatches it back
 * to this object. onTransactionStatus then fetches the transaction status from the repository on
 * an IO coroutine. Fetched data is mapped by getMfResponse and stored in the repository, while a
 * fetch error is reported to the transaction's pending listener. Success, Error and thrown
 * exceptions all end with statusLiveData set to Finish on the main thread.
 */
package com.prirovia.gateway.config.fetch

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prirovia.gateway.browser.appendQueryParameter
import com.prirovia.gateway.config.WebException
import com.prirovia.gateway.config.source.GatewayRepository
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.MFHoldingsResponseListener
import com.prirovia.gateway.network.NetworkCallback
import com.prirovia.gateway.network2.Result2
import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivity
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own NetworkCallback. Every parsed SEND_TXN_STATUS message, with or without an error,
 * leads to a status fetch in onTransactionStatus.
 */
class ConfigFetcher @Inject constructor(
    private val gateWayRepo: GatewayRepository
) : ViewModel(), NetworkCallback {

    companion object {
        /**
         * Lookup is exact and case-sensitive, so "Staging" misses the map and is returned
         * unchanged as the base URL.
         */
        private val baseUrls = hashMapOf<String, String>(
            "development" to "https://gateway-dev.example/",
            "staging" to "https://gateway-stag.example/",
            "production" to "https://gateway.example/"
        )

        /** development, staging and production map to their hosts; any other environment is the base URL itself. */
        internal fun pageBaseUrl(environment: String): String = baseUrls[environment] ?: environment
    }

    val statusLiveData: MutableLiveData<MFHoldingsActivity.ScreenState> by lazy {
        MutableLiveData<MFHoldingsActivity.ScreenState>()
    }

    /**
     * A getter rather than a stored value, so each use re-reads the id from the repository.
     */
    val transactionId: String get() = gateWayRepo.getMfTransactionId()

    fun buildImportUrl(): String {
        var baseUrl = pageBaseUrl(gateWayRepo.getEnvironment()) + "mutualfunds/import/?"
        baseUrl = baseUrl.appendQueryParameter("transactionId", transactionId)
        baseUrl = baseUrl.appendQueryParameter("gateway", gateWayRepo.getCurrentGateway())
        baseUrl = baseUrl.appendQueryParameter("clientType", "android")
        return baseUrl
    }

    /**
     * Parses the message and dispatches it to this callback
     */
    fun handleMessage(message: String): Any? {
        // Returns null when parsing fails or the action is not SEND_TXN_STATUS, and Unit after a
        // status message is dispatched.
        return StatusHandler.parse(message)?.dispatch(this)
    }


    override fun onTransactionStatus(webException: WebException?) {
        // A new scope is created here instead of viewModelScope, so clearing the ViewModel does
        // not cancel this work.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Only the Error branch uses this listener, and a missing entry stays null through
                // the nullable cast.
                val listener = gateWayRepo.getPendingListeners()[transactionId] as MFHoldingsResponseListener?
                val result = gateWayRepo.fetchMfTransactionStatus(transactionId)
                when (result) {
                    is Result2.Success -> {
                        val mfTransactionStatusResponse = result.data
                        Log.d(
                            "MFHoldingsViewModel",
                            "onSuccess setMfTransactionStatus: ${mfTransactionStatusResponse}"
                        )
                        // When data is null nothing is stored, but the screen still finishes.
                        val data = mfTransactionStatusResponse.data
                        val resultObj = data?.let {
                            // webException is passed on so that a cancelled page error takes
                            // precedence over the fetched status.
                            this@ConfigFetcher.getMfResponse(it, webException)
                        }
                        // LiveData.value may only be set on the main thread, hence the Main scope.
                        CoroutineScope(Dispatchers.Main).launch {
                            resultObj?.let {
                                gateWayRepo.setMfTransactionStatus(
                                    transactionId,
                                    it
                                )
                            }
                            statusLiveData.value = MFHoldingsActivity.ScreenState.Finish
                        }
                    }

                    is Result2.Error -> {
                        val exception = result.throwable
                        Log.d(
                            "MFHoldingsViewModel",
                            "onError setMfTransactionStatus: ${result.code} ${exception}"
                        )
                        CoroutineScope(Dispatchers.Main).launch {
                            // Nothing is stored in the repository on this path, so the listener
                            // learns of the failure directly.
                            listener?.onError(
                                SdkConstants.ErrorMap.API_ERROR.code,
                                SdkConstants.ErrorMap.API_ERROR.error, null
                            )
                            statusLiveData.value = MFHoldingsActivity.ScreenState.Finish
                        }
                    }

                    else -> {}
                }
            } catch (e: Exception) {
                // Exceptions here, including failed casts, reach the listener as an API error and
                // close the screen.
                Log.d("MFHoldingsViewModel", "setMfTransactionStatus: exception -> $e")
                CoroutineScope(Dispatchers.Main).launch {
                    // Looked up again without the cast, so any listener type receives onError
                    // here.
                    gateWayRepo.getPendingListeners()[transactionId]?.onError(
                        SdkConstants.ErrorMap.API_ERROR.code,
                        SdkConstants.ErrorMap.API_ERROR.error, null
                    )
                    statusLiveData.value = MFHoldingsActivity.ScreenState.Finish
                }
            }
        }
    }
}
