package com.prirovia.gateway.data.listeners

/** Receives the error of a transaction started by the partner. */
interface ErrorListener {
    /**
     * data is nullable, so implementations must handle a null payload.
     */
    fun onError(errorCode: Int, errorMessage: String, data: String?)
}
