/*
 * Reports the generic API error to the listener on the caller's current dispatcher, with no
 * context switch.
 */
package com.prirovia.gateway.portal

import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.DataListener

internal suspend fun deliverSmallcasesFailure(listener: DataListener) {
    listener.onFailure(SdkConstants.ErrorMap.API_ERROR.code, SdkConstants.ErrorMap.API_ERROR.error)
}
