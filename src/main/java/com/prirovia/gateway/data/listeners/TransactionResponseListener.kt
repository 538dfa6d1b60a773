package com.prirovia.gateway.data.listeners

import com.prirovia.gateway.data.models.TransactionResult

/** Receives the result of a transaction started with PriroviaGatewaySdk.triggerTransaction. */
interface TransactionResponseListener : ErrorListener {
    /**
     * Same shape as MFHoldingsResponseListener, and it also receives the inherited onError.
     */
    fun onSuccess(transactionResult: TransactionResult)
}
