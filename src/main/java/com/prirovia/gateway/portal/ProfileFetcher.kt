/*
 * Loads one profile by priroviaId from the gateway repository on the caller's dispatcher, then
 * switches to the main dispatcher only to deliver the outcome to the listener.
 */
package com.prirovia.gateway.portal

import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.network2.Result2
import com.prirovia.gateway.injection.AppComponentHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchPriroviaProfile(priroviaId: String, listener: DataListener) {
    val result = AppComponentHolder.getComponent().gatewayRepository().getProfileForPrirovia(priroviaId = priroviaId)
    // Success and Error are checked separately, so any other result leaves the listener uncalled.
    if (result is Result2.Success) {
        val response = result.data
        withContext(Dispatchers.Main) {listener.onSuccess(response)}
    }
    if (result is Result2.Error) {
        // Error details are dropped; only the generic API error is reported
        withContext(Dispatchers.Main) { listener.onFailure(SdkConstants.ErrorMap.API_ERROR.code, SdkConstants.ErrorMap.API_ERROR.error) }
    }
}
