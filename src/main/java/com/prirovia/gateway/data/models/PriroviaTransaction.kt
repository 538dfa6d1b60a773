/*
 * Mutable Gson model of a transaction: intent, status, expiry, order and meta config, a free-form
 * success payload and a GatewaySdkError. Only intent is non-null, and it defaults to an empty
 * string.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class PriroviaTransaction(
    @SerializedName("intent") var intent: String = "",
    @SerializedName("status") var status: String? = null,
    @SerializedName("expired") var expired: Boolean? = null,
    @SerializedName("authId") var authId: String? = null,
    @SerializedName("orderConfig") var orderConfig: OrderConfig? = null,
    @SerializedName("config") var config: MetaOrderConfig? = null,
    @SerializedName("success") var success: Any? = null,
    @SerializedName("error") var error: GatewaySdkError? = null
)
