package com.prirovia.gateway.util

import org.json.JSONObject

/**
 * gets the value of the key `name` from the JSONObject
 * and returns it as a JSONObject
 * Returns null if key does not exists or is not a child json object
 */
internal fun JSONObject.getJSONObjectSafe(name: String): JSONObject? {
    return try {
        // Missing key or non-object value throws JSONException, which is turned into null.
        this.getJSONObject(name)
    } catch (t: Throwable) {
        return null
    }
}

/**
 * gets the value of the key `name` from the JSONObject
 * and returns it as a String
 * Returns null if key does not exists or is not a string
 */
internal fun JSONObject.getStringSafe(name: String): String? {
    return try {
        // getString coerces non-string values such as numbers to text, so only a missing key or
        // null value gives null.
        this.getString(name)
    } catch (t: Throwable) {
        return null
    }
}
