/*
 * Mutable Gson model holding the nullable order type string.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class OrderConfig(
    @SerializedName("type") var type: String? = null
)
