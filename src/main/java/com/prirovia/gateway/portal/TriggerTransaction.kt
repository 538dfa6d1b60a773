package com.prirovia.gateway.portal

import android.app.Activity
import android.content.SharedPreferences
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.brokers.compatibility.BrokerAppChecker
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.utils.PreferenceUtils

internal suspend fun triggerTransaction(
  activity: Activity,
  sharedPrefs: SharedPreferences,
  mixpanel: MixpanelAPI?,
  transactionId: String
) {
  // A missing advertising id becomes an empty string, so it is still stored and sent as a super
  // property.
  val adid: String = PriroviaGatewaySdk.getAdvertisingId(activity) ?: ""
  AppComponentHolder.get().sdkInfo().setAdvertisingId(adid)
  try {
    val pkgManager = activity.packageManager
    val compatibilityInfo = BrokerAppChecker.checkCompatibility(pkgManager)
    val isUserConnected =
      AppComponentHolder.get().gatewayRepository().isUserConnected()
    // A stored auth id with no connected user means stale state, so analytics identity and the
    // stored id are cleared.
    if (!isUserConnected) {
      val authId = sharedPrefs.getString("authId", "") as String
      if (authId.length > 0) {
        mixpanel?.reset()
        PreferenceUtils.put(sharedPrefs, "authId", "")
      }
    }

    val sdkType = AppComponentHolder.get().sdkInfo().getSdkType()
    val superProps: MutableMap<String, Any?> = mutableMapOf(
      "gatewayName" to AppComponentHolder.get().gatewayRepository().currentGateway,
      "SDK version" to "3.6.4",
      "SDK type" to sdkType,
      "device_id_sc" to adid,
      "transactionId" to transactionId
    )
    // Only non-null compatibility values are added, and they override earlier keys with the same
    // name.
    compatibilityInfo.toMap().entries.forEach {
      if (it.value != null) superProps[it.key] = it.value
    }
    PriroviaGatewaySdk.registerMixpanelSuperProps(mixpanel, superProps)
  } catch (e: Exception) {
    e.printStackTrace()
    val errorMsg = e.toString()
    // Errors are reported with "NA" for position and order id, since none exist at this stage.
    PriroviaGatewaySdk.captureSentryMessage(
      false,
      errorMsg = errorMsg,
      position = "NA",
      orderId = "NA",
      transactionId
    )
  }
}
