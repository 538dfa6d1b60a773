/*
 * Package manager helpers that answer questions about installed apps and web browsers, turning
 * exceptions into false or an empty list. Browsers are found by asking which activities can view a
 * plain http URI.
 */
package com.prirovia.gateway.util

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.util.Log

private const val logTag = "PackageManagerExt"

/**
 * Checks whether if app is installed and available
 */
internal fun PackageManager.isAppInstalled(packageName: String): Boolean {
    return try {
        val packageInfo = getPackageInfo(packageName, PackageManager.GET_META_DATA)
        Log.d(logTag, "isAppInstalled: versionName : ${packageInfo.versionName}")
        true
    } catch (e: Exception) {
        // Any lookup failure, such as a package that is not found, is treated as not installed.
        false
    }
}

internal fun PackageManager.getAllBrowsers(): List<ResolveInfo> = try {
    queryIntentActivities(
        Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
        PackageManager.MATCH_ALL
    )
} catch (e: Exception) {
    listOf()
}

internal val PackageManager.defaultBrowser: ResolveInfo?
    get() = resolveActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://")
        ), PackageManager.MATCH_DEFAULT_ONLY
    )

/**
 * Takes the package name from the first non-null of the activity, service or provider info, or an
 * empty string if all three are null.
 */
internal fun ResolveInfo.getPackageNameSafe(): String {
    return activityInfo?.packageName
        ?: serviceInfo?.applicationInfo?.packageName
        ?: providerInfo?.packageName
        ?: ""
}
