/*
 * Works out which browsers on the device can host Custom Tabs and whether a launch should use an
 * external browser. getCompatibilityInfo gathers installed, Custom Tabs capable and default
 * browser packages into a CompatibilityInfo, which resolveBrowserLaunch reads. The shared browsers
 * list feeds both the JSON recommendation and the priority fallback in pickPreferredBrowser.
 */
package com.prirovia.gateway.browser

import android.content.pm.PackageManager
import android.util.Log
import com.google.gson.Gson
import com.prirovia.gateway.util.getAllBrowsers
import com.prirovia.gateway.util.defaultBrowser
import com.prirovia.gateway.util.getPackageNameSafe
import com.prirovia.gateway.util.isAppInstalled

object BrokerAppChecker {

    val chrome = chromeBrowser
    /**
     * Mutable and read by every CompatibilityInfo, so replacing it changes later picks and JSON;
     * list order only settles priority ties.
     */
    var browsers = listOf(chromeBrowser, samsungBrowser, braveBrowser)

    /**
     * The first argument is true exactly when no package answers the Custom Tabs service query.
     */
    fun getCompatibilityInfo(packageManager: PackageManager): CompatibilityInfo {
        val installedBrowsers = packageManager.getAllBrowsers().map { it.getPackageNameSafe() }
        val browsersWithCustomTabs =
            CustomTabsResolver.queryCustomTabsServices(packageManager).map { it.getPackageNameSafe() }
        val defaultBrowser = packageManager.defaultBrowser?.getPackageNameSafe()

        val compatibilityInfo = CompatibilityInfo(
            browsersWithCustomTabs.isEmpty(),
            defaultBrowser,
            availableBrowsers = installedBrowsers,
            availableBrowsersWithCustomTabs = browsersWithCustomTabs

        )
        Log.d("Compatibility", "getInfo: $compatibilityInfo")
        return compatibilityInfo
    }

    fun resolveBrowserLaunch(
        shouldLaunch: Boolean,
        packageManager: PackageManager,
        browserPackage: String?
    ): Pair<Boolean, AppInstallState> {
        // Returned as is when launching is off or no package is given: no launch, not installed,
        // no package.
        var result = Pair(false, AppInstallState(false, null))
        val compatibility = getCompatibilityInfo(packageManager)
        if (!shouldLaunch || browserPackage == null)
            return result

        val appInstalled = packageManager.isAppInstalled(browserPackage)
        // External launch happens when Custom Tabs are unavailable or the default browser supports
        // them; a null default never matches.
        val shouldLaunchExternal =
            compatibility.shouldUseExternalBrowser || compatibility.availableBrowsersWithCustomTabs.contains(
                compatibility.defaultBrowser
            )
        // The launch flag also needs the package installed, and the install state is reported even
        // when the flag is false.
        result = Pair(
            shouldLaunchExternal && appInstalled,
            AppInstallState(appInstalled, browserPackage)
        )
        return result
    }

    class AppInstallState(
        val installed: Boolean,
        val browserPackage: String?
    )

    data class BrowserInfo(
        val name: String,
        val packageName: String,
        val priority: Int,
    )

    class CompatibilityInfo(
        val shouldUseExternalBrowser: Boolean,
        val defaultBrowser: String?,
        private val availableBrowsers: List<String>,
        val availableBrowsersWithCustomTabs: List<String>
    ) {

        /**
         * Lists the shared known browsers, not what is installed.
         */
        fun toRecommendedBrowsersJson(): String =
            Gson().toJson(hashMapOf("recommendedBrowsers" to browsers.map { hashMapOf("name" to it.name, "packageName" to it.packageName) }))

        // Default browser if it supports custom tabs, else the known browser with the best priority,
        // else any browser with custom tabs.
        fun pickPreferredBrowser() = when {
            // Example: Brave and Samsung offer Custom Tabs and the default does not, so Samsung
            // wins on priority 2 over 3; with no Custom Tabs services the result is null.
            availableBrowsersWithCustomTabs.contains(defaultBrowser) -> defaultBrowser
            else -> browsers.filter { browser ->
                availableBrowsersWithCustomTabs.contains(browser.packageName)
            }.takeUnless { it.isEmpty() }?.minByOrNull { browser -> browser.priority }?.packageName
                ?: availableBrowsersWithCustomTabs.firstOrNull()
        }

        fun toMap(): HashMap<String, Any?> = hashMapOf<String, Any?>(
            "shouldUseExternalBrowser" to shouldUseExternalBrowser,
            "defaultBrowser" to defaultBrowser,
            "availableBrowsers" to availableBrowsers,
            "availableBrowsersWithCustomTabs" to availableBrowsersWithCustomTabs
        )

        override fun toString(): String = "Compatibility.Info(" +
                "$shouldUseExternalBrowser, $defaultBrowser, " +
                "\navailableBrowsers=$availableBrowsers, " +
                "\navailableBrowsersWithCustomTabs=$availableBrowsersWithCustomTabs" +
                ")"
    }
}
