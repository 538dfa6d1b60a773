/*
 * Passes the response straight to onSuccess on the caller's current dispatcher, with no context
 * switch.
 */
package com.prirovia.gateway.portal

import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.models.PriroviaGatewayDataResponse

internal suspend fun deliverSmallcasesSuccess(response: PriroviaGatewayDataResponse, listener: DataListener) {
    listener.onSuccess(response)
}
