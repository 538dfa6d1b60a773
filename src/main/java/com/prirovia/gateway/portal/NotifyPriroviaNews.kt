/*
 * Forwards an already fetched news result to a listener without changing dispatcher, so the
 * callback runs on the caller's context.
 */
package com.prirovia.gateway.portal

import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.models.PriroviaGatewayDataResponse
import com.prirovia.gateway.network2.Result2

suspend fun notifyPriroviaNews(
    priroviaNewsResult: Result2<*>,
    priroviaNewsListener: DataListener
) {
    if (priroviaNewsResult is Result2.Success) {
        // The success payload must be a PriroviaGatewayDataResponse, since this cast throws
        // otherwise.
        val response = priroviaNewsResult.data as PriroviaGatewayDataResponse
        priroviaNewsListener.onSuccess(response)
    }
    if (priroviaNewsResult is Result2.Error) {
        // Every failure maps to the generic API_ERROR pair.
        priroviaNewsListener.onFailure(
            SdkConstants.ErrorMap.API_ERROR.code, SdkConstants.ErrorMap.API_ERROR.error
        )
    }
}
