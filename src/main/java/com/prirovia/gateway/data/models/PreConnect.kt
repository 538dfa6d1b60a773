/*
 * Gson model of the preConnect section: a show flag, false when the key is absent, plus a title
 * and a subtitle.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class PreConnect(
    @SerializedName("show") val show: Boolean = false,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subTitle") val subTitle: String? = null
)
