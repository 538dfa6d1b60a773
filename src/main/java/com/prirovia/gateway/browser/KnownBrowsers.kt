/*
 * Declares the known browsers BrokerAppChecker recommends; the third argument is priority, and a
 * lower number wins among browsers that support Custom Tabs.
 */
package com.prirovia.gateway.browser

val chromeBrowser: BrokerAppChecker.BrowserInfo =
    BrokerAppChecker.BrowserInfo(name = "Chrome", packageName = "com.android.chrome", 1)

val samsungBrowser: BrokerAppChecker.BrowserInfo =
    BrokerAppChecker.BrowserInfo(name = "Samsung", packageName = "com.sec.android.app.sbrowser", 2)

val braveBrowser: BrokerAppChecker.BrowserInfo =
    BrokerAppChecker.BrowserInfo(name = "Brave", packageName = "com.brave.browser", 3)
