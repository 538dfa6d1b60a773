/*
 * Holds a parsed SEND_TXN_STATUS payload and forwards it to a NetworkCallback as
 * onTransactionStatus, with a WebException or null.
 */
package com.prirovia.gateway.config.fetch

import com.prirovia.gateway.config.WebException
import com.prirovia.gateway.network.NetworkCallback
import com.prirovia.gateway.util.getStringSafe
import org.json.JSONObject

class TransactionStatusMessage(
    private val status: String,
    private val code: Int?,
    private val error: String?
) : StatusHandler {
    override fun dispatch(listener: NetworkCallback?): Any? {
        notifyListener(listener)
        return Unit
    }

    fun notifyListener(listener: NetworkCallback?) {
        var err: WebException? = null
        // A WebException is built only when both code and error are present. Otherwise the
        // listener gets onTransactionStatus(null).
        if (code != null && error != null) {
            err = WebException(status, code, error)
        }
        // With a null listener nothing is notified and no status fetch starts.
        listener?.onTransactionStatus(err)
    }

    companion object {
        fun parse(payload: String): TransactionStatusMessage? {
            return runCatching {
                val obj = JSONObject(payload)
                // A missing status fails on !! and a non-numeric code such as "12a" fails in
                // toInt. runCatching turns either failure into null, so the whole message is
                // dropped.
                val status = obj.getStringSafe("status")!!
                val codeStr = obj.getStringSafe("code")
                val code = codeStr?.toInt()
                val error = obj.getStringSafe("error")
                TransactionStatusMessage(status, code, error)
            }.getOrNull()
        }
    }
}
