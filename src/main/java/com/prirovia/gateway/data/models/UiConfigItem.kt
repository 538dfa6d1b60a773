package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

/**
 * UI copy and switches for one gateway. The first five default to empty objects, since readers
 * take them as non-null.
 */
data class UiConfigItem(
    @SerializedName("preConnect") val preConnect: PreConnect = PreConnect(),
    @SerializedName("postConnect") val postConnect: PostConnect = PostConnect(),
    @SerializedName("loginFailed") val loginFailed: LoginFailed = LoginFailed(),
    @SerializedName("orderflowWaiting") val orderflowWaiting: OrderflowWaiting = OrderflowWaiting(),
    @SerializedName("postImportHoldings") val postImportHoldings: PostImportHoldings = PostImportHoldings(),
    @SerializedName("preBrokerChooser") val preBrokerChooser: PreBrokerChooser? = null,
    @SerializedName("clickToContinue") val clickToContinue: ClickToContinue? = null,
    @SerializedName("browserConsent") val browserConsent: BrowserConsent? = null,
    @SerializedName("mixpanel") val mixpanel: Mixpanel? = null
)
