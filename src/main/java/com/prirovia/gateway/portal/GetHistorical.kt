/*
 * Loads chart history for one id against a benchmark from the gateway repository and reports it to
 * the listener on the main dispatcher.
 */
package com.prirovia.gateway.portal

import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.network2.Result2
import com.prirovia.gateway.injection.AppComponentHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Used to get historical data and return to client listener
 */
suspend fun getHistorical(
    scId: String,
    base: Int,
    benchmarkId: String,
    benchmarkType: String,
    duration: String,
    priroviaChartsListener: DataListener
) {
    // The request runs on the caller's context; base, duration and the benchmark fields are
    // forwarded unchanged to getCharts.
    val chartsResult = AppComponentHolder.getComponent()
        .gatewayRepository().getCharts(scId, base, benchmarkId, benchmarkType, duration)

    // Both outcome checks share one switch to Main, and a result that is neither Success nor Error
    // reaches no callback.
    withContext(Dispatchers.Main) {
        if (chartsResult is Result2.Success) {
            val data = chartsResult.data
            priroviaChartsListener.onSuccess(data)
        }
        if (chartsResult is Result2.Error) {
            // Error details are discarded, so the listener only sees the generic API_ERROR code
            // and message.
            priroviaChartsListener.onFailure(
                SdkConstants.ErrorMap.API_ERROR.code, SdkConstants.ErrorMap.API_ERROR.error
            )
        }
    }
}
