package com.prirovia.gateway.data.listeners

/** Receives the result of an SDK data call; callbacks arrive on the main thread. */
interface DataListener {
    fun onSuccess(response: Any)

    /**
     * errorData defaults to null, so callers may pass only the code and message.
     */
    fun onFailure(errorCode: Int, errorMessage: String, errorData: String? = null)
}
