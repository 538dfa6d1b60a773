/*
 * Holds the nullable project key that BrokerChooserActivity passes to MixpanelAPI.getInstance.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

data class Mixpanel(
    @SerializedName("projectKey") val projectKey: String? = null
)
