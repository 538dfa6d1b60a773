/*
 * Fetches the device advertising id on the IO dispatcher, because the Play services lookup blocks,
 * and returns the id, an empty string or null.
 */
package com.prirovia.gateway.portal

import android.app.Activity
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.prirovia.gateway.util.checkPlayServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gets the user's advertising id, works only if google play services are available
 */
suspend fun getAdvertisingId(activity: Activity): String? {
    return withContext(Dispatchers.IO) {
        try {
            val context = activity.applicationContext
            // Unavailable Play services give an empty string, while any thrown error gives null,
            // so callers can tell the two apart.
            if (context.checkPlayServices()) {
                AdvertisingIdClient.getAdvertisingIdInfo(activity).id
            } else {
                ""
            }
        } catch (throwable: Throwable) {
            null
        }
    }
}
