/*
 * Builds PNG logo URLs by joining a fixed asset host, a folder path taken from a LogoType entry,
 * the given name and the ".png" suffix.
 */
package com.prirovia.gateway.config

object LogoUrls {
    private const val BASE_URL = "https://assets.cdn.example/"

    fun getBrokerLogoUrl(brokerName: String): String {
        return BASE_URL + LogoType.NATIVE_APP_LOGO.endpoint + brokerName + ".png"
    }

    fun getPartnerLogoUrl(gatewayName: String, isHeader: Boolean): String {
        // For gatewayName "acme", isHeader true gives a path ending
        // "partnerLogo/big/acme-header.png"; false drops "-header".
        return BASE_URL + LogoType.PARTNER_LOGO.endpoint + gatewayName + (if (isHeader) "-header" else "") + ".png"
    }

    enum class LogoType(val endpoint: String) {
        BROKER_LOGO_DEFAULT("prirovia/assets/brokerLogo/small/"),
        NATIVE_APP_LOGO("prirovia/assets/brokerLogo/native/"),
        INVESTMENTS("images/smallcases/200/"),
        PARTNER_LOGO("images/gateway/partnerLogo/big/");
    }
}
