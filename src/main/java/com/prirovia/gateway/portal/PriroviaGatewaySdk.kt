package com.prirovia.gateway.portal

import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.network.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A class that represents the SDK. Provides information about the user's prirovia holdings
 * and provides a function to get the smallcases available on the gateway portal.
 *
 * @see [getSmallcases]
 * @see [getUserInvestments]
 * @see [getUserInvestmentDetails]
 */
class PriroviaGatewaySdk {

    /**
     * Get the smallcases displayed on the gateway portal.
     *
     * @param sortBy [String] the prirovia data based on this param.
     * @param sortOrder [Int] the prirovia data returned will be sorted based on this order.
     * @param smallcasesListener a listener that returns the prirovia data with the requested parameters.
     */
    suspend fun getSmallcases(sortBy: String?, sortOrder: Int?, smallcasesListener: DataListener) {
        // sortBy and sortOrder are passed through to the repository unchanged, nulls included.
        when (val s = AppComponentHolder.AppComponentBuilder.getComponent().getRepository().getSmallcases(sortBy, sortOrder)) {
            is ApiResult.Success -> {
                val result = s.data
                // Listener callbacks run on Dispatchers.Main so callers can touch UI directly; the
                // network call itself runs on the caller's dispatcher.
                withContext(Dispatchers.Main) {
                    smallcasesListener.onSuccess(result)
                }
            }
            is ApiResult.Error -> {
                // The error's throwable and code are read but not passed on; every API failure
                // reaches the listener as the fixed API_ERROR code and message.
                val throwable = s.throwable
                val code = s.code

                withContext(Dispatchers.Main) {
                    smallcasesListener.onFailure(SdkConstants.ErrorMap.API_ERROR.code,
                            SdkConstants.ErrorMap.API_ERROR.error)
                }
            }
        }
    }

    /**
     * Fetches the investment details for iScid and reports them to the listener on the main
     * thread; an API error always reaches the listener as API_ERROR.
     */
    suspend fun getUserInvestmentDetails(iScid: String, userInvestmentDetailsListener: DataListener) {
        when (val s = AppComponentHolder.AppComponentBuilder.getComponent().getRepository().getUserInvestmentsDetails(iScid)) {
            is ApiResult.Success -> {
                val result = s.data
                withContext(Dispatchers.Main) {
                    if (result.data != null) {
                        userInvestmentDetailsListener.onSuccess(result)
                    } else {
                        // A successful response with null data calls neither onSuccess nor
                        // onFailure, so the listener is never called back; the repository only
                        // records an internal error.
                        AppComponentHolder.AppComponentBuilder.getComponent().getRepository().setInternalErrorOccured()
                    }
                }
            }
            is ApiResult.Error -> {
                val throwable = s.throwable
                val code = s.code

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
        val getNewsData = AppComponentHolder.AppComponentBuilder.getComponent().getRepository().getUserInvestments()
        withContext(Dispatchers.Main) {
            when (getNewsData) {
                is ApiResult.Success -> {
                    val result = getNewsData.data
                    priroviaNewsListener.onSuccess(result)
                }
                is ApiResult.Error -> {
                    val throwable = getNewsData.throwable
                    val code = getNewsData.code

                    priroviaNewsListener.onFailure(SdkConstants.ErrorMap.API_ERROR.code,
                            SdkConstants.ErrorMap.API_ERROR.error)
                }
            }
        }
    }
}
