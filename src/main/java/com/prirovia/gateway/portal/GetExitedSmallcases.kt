/*
 * Fetches exited records from the injected gateway repository and passes the outcome to a
 * DataListener, switching to the main dispatcher only for the callback.
 */
package com.prirovia.gateway.portal

import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.network2.Result2
import com.prirovia.gateway.injection.AppComponentHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getExitedSmallcases(
    exitedSmallcasesListener: DataListener
) {
    // The repository call runs on the caller's coroutine context; nothing here moves it off the
    // main thread.
    when (val result = AppComponentHolder.getComponent()
        .gatewayRepository().getExitedPrirovia()) {
        is Result2.Success -> {
            val response = result.data
            // The success payload goes to the listener unchanged.
            withContext(Dispatchers.Main) {
                exitedSmallcasesListener.onSuccess(response)
            }
        }
        is Result2.Error -> {
            withContext(Dispatchers.Main) {
                // Throwable and HTTP code are dropped; every failure reaches the listener as the
                // generic API_ERROR pair.
                exitedSmallcasesListener.onFailure(
                    SdkConstants.ErrorMap.API_ERROR.code,
                    SdkConstants.ErrorMap.API_ERROR.error
                )
            }
        }
    }
}
