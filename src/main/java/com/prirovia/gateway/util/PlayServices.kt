/*
 * Checks Play Services availability and logs an error when it is not ready. Any result other than
 * SUCCESS, including missing or outdated services, returns false.
 */
package com.prirovia.gateway.util

import android.content.Context
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** Checks whether the device has Google Play Services installed and available */
internal fun Context.checkPlayServices(): Boolean {
    val TAG = "SCGateway"
    val googleApiAvailability = GoogleApiAvailability.getInstance()
    val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)
    if (resultCode != ConnectionResult.SUCCESS) {
        Log.e(TAG, "Your device does not have Google Apis! Some features will not work as expected.")
        return false
    }
    return true
}
