/*
 * Lists installed services that handle the Custom Tabs service action, queried without flags; an
 * empty list means none offer Custom Tabs.
 */
package com.prirovia.gateway.browser

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

object CustomTabsResolver {
    private val customTabsIntent = Intent("android.support.customtabs.action.CustomTabsService")

    fun queryCustomTabsServices(packageManager: PackageManager): List<ResolveInfo> =
        packageManager.queryIntentServices(customTabsIntent, 0)
}
