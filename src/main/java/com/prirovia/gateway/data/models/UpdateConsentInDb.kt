/*
 * Holds the consent flag that is nested under UpdateConsent's consent key.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class UpdateConsentInDb(
    @SerializedName("consent") val consent: Boolean
)
