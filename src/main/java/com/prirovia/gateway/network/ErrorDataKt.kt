/*
 * Builds a JSON string that carries the broker and auth token after a response, merged with the
 * response body's fields. With no body, it returns only the repository's broker and token, and
 * only while the user is connected; otherwise it returns null. A body containing leadId or
 * leadAccepted is returned as it is.
 */
package com.prirovia.gateway.network

import com.prirovia.gateway.config.source.GatewayRepository
import com.prirovia.gateway.util.getStringSafe
import org.json.JSONObject

internal fun GatewayViewModel.buildErrorData(responseBody: String?, gateWayRepo: GatewayRepository): String? {
    val data = JSONObject()
    var broker: String? = gateWayRepo.getCurrentBrokerName()
    if (broker.isNullOrEmpty())
        broker = gateWayRepo.getTargetBroker()?.broker
    val userConnected = gateWayRepo.isUserConnected()

    if (responseBody == null || responseBody.isEmpty()) {
        if (userConnected) {
            data.put("priroviaAuthToken", gateWayRepo.getPriroviaAuthToken())
            data.put("broker", broker)
            return data.toString()
        } else return null
    } else {
        val responseJson = JSONObject(responseBody)
        if(responseJson.has("leadId") || responseJson.has("leadAccepted")) {
            return responseJson.toString()
        }
        // Values from the response take precedence; the repository's broker and token are used as
        // fallbacks only while the user is connected.
        broker = responseJson.getStringSafe("broker") ?: if(userConnected) broker else null
        data.put("broker", broker)
        val token = responseJson.getStringSafe("priroviaAuthToken") ?: if(userConnected) gateWayRepo.getPriroviaAuthToken() else null
        data.put("priroviaAuthToken", token)
        if (responseJson.getStringSafe("signup") != null)
            data.put("signup", responseJson.getString("signup").toBoolean())
        // Keys that were already written are removed from the response so the copy below cannot
        // overwrite them, for example replacing the boolean signup with its original string.
        val writtenKeys = data.keys()
        while (writtenKeys.hasNext()) {
            responseJson.remove(writtenKeys.next())
        }
        val responseKeys = responseJson.keys()
        while (responseKeys.hasNext()) {
            val key = responseKeys.next()
            val value = responseJson.get(key)
            // set output object with these key-value pairs
            data.put(key, value)
        }
        return data.toString()
    }
}
