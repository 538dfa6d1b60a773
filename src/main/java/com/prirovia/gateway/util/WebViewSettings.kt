/*
 * Turns on JavaScript, DOM and database storage and multi-window support, clears the background,
 * and registers an optional bridge under the name AndroidBridge. It returns the same WebView so
 * that calls can be chained.
 */
package com.prirovia.gateway.util

import android.graphics.Color
import android.webkit.WebView

fun WebView.applyGatewaySettings(jsInterface: Any?): WebView {
    this.settings.javaScriptEnabled = true
    this.settings.domStorageEnabled = true
    this.settings.databaseEnabled = true
    this.settings.javaScriptCanOpenWindowsAutomatically = true
    this.settings.setSupportMultipleWindows(true)
    this.setBackgroundColor(Color.TRANSPARENT)
    // This setter is static, so it applies to every WebView in the process.
    WebView.setWebContentsDebuggingEnabled(false)

    jsInterface?.let {
        this.addJavascriptInterface(jsInterface, "AndroidBridge")
    }

    return this

}
