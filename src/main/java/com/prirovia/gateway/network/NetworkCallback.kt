package com.prirovia.gateway.network

import com.prirovia.gateway.config.WebException

interface NetworkCallback {
    /**
     * webException may be null, and implementations must handle that case.
     */
    fun onTransactionStatus(webException: WebException?)
}
