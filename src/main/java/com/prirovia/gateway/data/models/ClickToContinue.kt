/*
 * Wraps the nullable per-intent SubTitle2 read from the subTitle2 key.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class ClickToContinue(
    @SerializedName("subTitle2") val subTitle2: SubTitle2? = null
)
