/*
 * Gson model holding one nullable token from the token key.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class FivePaisaLeadAuth(
    @SerializedName("token") val token: String? = null
)
