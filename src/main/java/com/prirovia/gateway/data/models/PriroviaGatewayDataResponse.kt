package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

/**
 * Free-form payload of the partner data calls, passed on to the partner as parsed.
 */
data class PriroviaGatewayDataResponse(
    @SerializedName("data") val data: Any? = null
)
