package com.prirovia.gateway.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import com.google.gson.internal.LinkedTreeMap

internal fun Activity.setOrientation() {
    // Only API 26 exactly is left unspecified; every other version is locked to portrait.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
        // Orientation is left unspecified on Android 8.0
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    } else {
        // Lock orientation for all other android versions
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

/** retrieves a value of the key `key` and casts as String type.
 * Returns null if key does not exists or is not of `String` type */
internal fun LinkedTreeMap<*, *>.getStringSafe(key: String): String? {
    return try {
        // A missing key gives null; a value of another type fails the cast and also gives null.
        this[key] as String?
    } catch (e: Throwable) {
        return null
    }
}

/** retrieves a value of the key `key` and casts as Boolean type.
 * Returns null if key does not exists or is not of `Boolean` type */
internal fun LinkedTreeMap<*, *>.getBooleanSafe(key: String): Boolean? {
    return try {
        // Same rule as getStringSafe: missing or non-Boolean values give null.
        this[key] as Boolean?
    } catch (e: Throwable) {
        return null
    }
}

/**
 * launches the provided uri and returns a boolean value indicating the success of
 * launching the uri. Returns true if successful. False if failed
 */
internal fun Uri.launch(context: Context): Boolean {
    return try {
        // Throws when no activity can handle the uri, and that is reported as false.
        context.startActivity(Intent(Intent.ACTION_VIEW, this))
        true
    } catch (e: Exception) {
        false
    }
}
