/*
 * Parses a JSON message from the page into a handler that dispatches itself to a NetworkCallback.
 * Only the action SEND_TXN_STATUS yields a handler. Other actions, malformed JSON or a missing
 * payload all return null.
 */
package com.prirovia.gateway.config.fetch

import com.prirovia.gateway.network.NetworkCallback
import com.prirovia.gateway.util.getStringSafe
import org.json.JSONObject

interface StatusHandler {
    fun dispatch(listener: NetworkCallback?): Any?

    companion object StatusMessageParser {
        fun parse(message: String): StatusHandler? {
            return runCatching {
                val obj = JSONObject(message)
                val action = obj.getStringSafe("action")
                if (action == "SEND_TXN_STATUS") {
                    val payload = obj.getJSONObject("payload").toString()
                    return@runCatching TransactionStatusMessage.parse(payload)
                }
                null
            }.getOrNull()
        }
    }
}
