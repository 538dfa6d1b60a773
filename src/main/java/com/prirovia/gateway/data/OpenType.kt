package com.prirovia.gateway.data

/** Values of the redirect deep link's `openType` query parameter. */
enum class OpenType(val type: String) {
    /**
     * type holds the query parameter's text, which differs in case from the constant name.
     */
    CUSTOMTAB("customtab"),
    WEBVIEW("webview"),
    BROWSER("browser")
}
