/*
 * Gson request body pairing a transaction id with a nested consent object.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class UpdateConsent(
    @SerializedName("transactionId") val transactionId: String,
    @SerializedName("consent") val consent: UpdateConsentInDb
)
