/*
 * Finds the package named by BrokerAppChecker.chrome and returns it only when that package exposes
 * a Custom Tabs service.
 */
package com.prirovia.gateway.browser.resolver

import android.content.Context
import com.prirovia.gateway.browser.BrokerAppChecker
import com.prirovia.gateway.browser.CustomTabsResolver
import com.prirovia.gateway.util.getPackageNameSafe

object ChromePackageResolver {

    /** Chrome's package when it offers a Custom Tabs service, else null. */
    fun resolveChromePackage(context: Context): String? {
        val chromePackage = BrokerAppChecker.chrome.packageName
        // The package manager is queried again on every call, and a match needs exact equality
        // with the package name.
        return chromePackage.takeIf {
            CustomTabsResolver.queryCustomTabsServices(context.packageManager)
                .any { it.getPackageNameSafe() == chromePackage }
        }
    }
}
