/*
 * Fetches news by scid, by iScid, or both, through the gateway repository, and reports each result
 * to the listener on the main dispatcher.
 */
package com.prirovia.gateway.portal

import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.network2.Result2
import com.prirovia.gateway.injection.AppComponentHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchPriroviaNews(scid: String?, count: Int?, offset: Int?, listener: DataListener, iScid: String?) {
    // Runs only for a non-null scid; if iScid is also set, the listener may be called twice, once
    // per lookup.
    scid?.let {
        val priroviaNewsResult = AppComponentHolder.getComponent().gatewayRepository().getNewsOfPriroviaByScid(scid, count, offset)
        withContext(Dispatchers.Main) {
            notifyPriroviaNews(priroviaNewsResult, listener)
        }
    }
    // When both ids are null, no request runs and the listener is never called.
    iScid?.let {
        val priroviaNewsResult = AppComponentHolder.getComponent().gatewayRepository().getNewsOfPriroviaByIscid(iScid, count, offset)
        withContext(Dispatchers.Main) {
            // A result that is neither Success nor Error triggers no callback.
            if (priroviaNewsResult is Result2.Success) {
                listener.onSuccess(priroviaNewsResult.data)
            }
            if (priroviaNewsResult is Result2.Error) {
                // Error details are dropped; only the generic API error is reported
                listener.onFailure(SdkConstants.ErrorMap.API_ERROR.code, SdkConstants.ErrorMap.API_ERROR.error)
            }
        }
    }
}
