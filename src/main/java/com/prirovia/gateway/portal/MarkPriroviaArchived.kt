/*
 * Sends an archive request for the given id through the repository and reports the outcome to the
 * listener on the main dispatcher. A success that carries data passes the whole response to
 * onSuccess. Every other outcome calls onFailure with API_ERROR.
 */
package com.prirovia.gateway.portal

import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.network2.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun markPriroviaArchived(iScid: String, archivedPriroviaListener: DataListener) {
    // The call suspends on the caller's dispatcher, and the code moves to Main only to deliver the
    // result.
    when(val result = AppComponentHolder.getComponent().gatewayRepository().markArchived(iScid)) {
        is Result2.Success -> {
            val response = result.data
            withContext(Dispatchers.Main) {
                // A success with no data records an internal error and reaches the listener as
                // API_ERROR.
                if(response.data != null) {
                   // The listener receives the full response object, not just its data field.
                   archivedPriroviaListener.onSuccess(response)
                }
                else {
                    AppComponentHolder.getComponent().gatewayRepository().setInternalErrorOccurred()
                    archivedPriroviaListener.onFailure(
                            SdkConstants.ErrorMap.API_ERROR.code,
                            SdkConstants.ErrorMap.API_ERROR.error
                    )
                }
            }
        }
        is Result2.Error -> {
            withContext(Dispatchers.Main) {
                // A network error, unlike a success that carries no data, is not recorded as an
                // internal error with the repository.
                archivedPriroviaListener.onFailure(
                        SdkConstants.ErrorMap.API_ERROR.code,
                        SdkConstants.ErrorMap.API_ERROR.error
                )
            }
        }
    }
}
