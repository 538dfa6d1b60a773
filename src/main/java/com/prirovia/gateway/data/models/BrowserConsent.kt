/*
 * Gson model of a browser-consent prompt: show and repeat flags, a title, a subtitle and both
 * button texts. Every field is nullable, so a missing key stays null.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class BrowserConsent(
    @SerializedName("show") val show: Boolean? = null,
    @SerializedName("repeat") val repeat: Boolean? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subTitle") val subTitle: String? = null,
    @SerializedName("positiveBtnTxt") val positiveBtnTxt: String? = null,
    @SerializedName("negativeBtnTxt") val negativeBtnTxt: String? = null
)
