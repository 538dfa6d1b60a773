package com.prirovia.gateway.data.listeners

import com.prirovia.gateway.data.models.TransactionResult

/** Receives the result of a mutual fund holdings import started with PriroviaGatewaySdk.triggerMfTransaction. */
interface MFHoldingsResponseListener : ErrorListener {
    /**
     * Implementers must also override the onError inherited from ErrorListener.
     */
    fun onSuccess(transactionResult: TransactionResult)
}
