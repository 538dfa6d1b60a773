/*
 * Prepares analytics and starts a gateway transaction. prepareTransactionTracking stores the
 * advertising id as the session's device id and clears a stored authId when no user is connected.
 * It also registers Mixpanel super properties merged with broker-app compatibility info.
 * triggerTransaction then polls the repository's current transaction and handles the result on the
 * main thread: a successful poll updates identity and then rejects an MF holdings import, reports
 * an already connected user, or launches the connect screen, while a failed poll reports an error.
 * Both functions share state through AppComponentHolder's repository and session config, and reset
 * Mixpanel when the authId changes.
 */
package com.prirovia.gateway.portal

import android.app.Activity
import android.content.SharedPreferences
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.browser.BrokerAppChecker
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.utils.PreferenceUtils
import com.prirovia.gateway.data.SdkConstants.ErrorMap.API_ERROR
import com.prirovia.gateway.data.SdkConstants.ErrorMap.INVALID_TRANSACTION_ID
import com.prirovia.gateway.data.listeners.TransactionResponseListener
import com.prirovia.gateway.network2.Result2
import com.prirovia.gateway.screens.connect.activity.ConnectActivity
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun prepareTransactionTracking(
  activity: Activity,
  sharedPrefs: SharedPreferences,
  mixpanel: MixpanelAPI?,
  transactionId: String
) {
  // A null advertising id becomes "", so deviceId is always set, possibly to an empty string,
  // before the try block runs.
  val adid: String = getAdvertisingId(activity) ?: ""
  AppComponentHolder.getComponent().sessionConfig().deviceId = adid
  try {
    val pkgManager = activity.packageManager
    // Compatibility info is read first, so an exception here skips both the authId cleanup and the
    // super property registration.
    val compatibilityInfo = BrokerAppChecker.getCompatibilityInfo(pkgManager)
    val isUserConnected =
      AppComponentHolder.getComponent().gatewayRepository().isUserConnected()
    // With no connected user, any stored authId belongs to an earlier session. Mixpanel is reset
    // and the key is blanked, so the next successful poll treats its authId as new.
    if (!isUserConnected) {
      val authId = sharedPrefs.getString("authId", "") as String
      // Only a non-empty stored authId triggers the reset, so when no authId has been stored, the
      // "" default skips it.
      if (authId.length > 0) {
        mixpanel?.reset()
        PreferenceUtils.putValue(sharedPrefs, "authId", "")
      }
    }

    // The base map holds gateway, SDK version and type, device id and transactionId; some values
    // may be null, hence the Any? value type.
    val sdkType = AppComponentHolder.getComponent().sessionConfig().platform
    val superProps: MutableMap<String, Any?> = mutableMapOf(
      "gatewayName" to AppComponentHolder.getComponent().gatewayRepository().getCurrentGateway(),
      "SDK version" to "3.6.4",
      "SDK type" to sdkType,
      "device_id_sc" to adid,
      "transactionId" to transactionId
    )
    // Compatibility entries are merged over the base properties and null values are skipped. A key
    // that matches a base property, e.g. "SDK type", would replace that property.
    compatibilityInfo.toMap().entries.forEach {
      if (it.value != null) superProps[it.key] = it.value
    }
    PriroviaGatewaySdk.registerMixpanelSuperProps(mixpanel, superProps)
  } catch (e: Exception) {
    e.printStackTrace()
    // Any failure in the lookups or the registration ends here; the device id set before the try
    // stays in place.
    val errorMsg = e.toString()
    // Errors are reported with "NA" for intent and order id, since none exist at this stage.
    PriroviaGatewaySdk.captureSentryMessage(
      false,
      error = errorMsg,
      intent = "NA",
      orderId = "NA",
      transactionId
    )
  }
}

internal suspend fun triggerTransaction(
    mixpanel: MixpanelAPI?,
    sharedPreferences: SharedPreferences,
    transactionId: String,
    activity: Activity,
    transactionResponseListener: TransactionResponseListener
) {
    val gatewayRepository =
        AppComponentHolder.getComponent().gatewayRepository()
    // The poll uses the transaction id held by the repository, while the transactionId parameter
    // is used for analytics, crash logging and Sentry reports.
    val pollResult = gatewayRepository.getTransactionPollingStatus(
        AppComponentHolder.getComponent().gatewayRepository().getTransactionId()
    )
    // Every branch runs on Dispatchers.Main, where the connect screen is launched and the listener
    // is called.
    withContext(Dispatchers.Main) {
        if (pollResult is Result2.Success) {
            val pollResponse =
                pollResult.data
            // The intent super property is registered first, as "" when absent, so each later
            // Mixpanel event carries it.
            PriroviaGatewaySdk.registerMixpanelSuperProps(
                mixpanel,
                hashMapOf(
                    Pair(
                        "intent",
                        pollResponse.data?.transaction?.intent ?: ""
                    )
                )
            )

            // transactionRunning is cleared on both success and error, before any branch reports a
            // result or launches a screen.
            PriroviaGatewaySdk.transactionRunning = false
            // The polled data is stored as the current transaction status whatever its intent.
            AppComponentHolder.getComponent().gatewayRepository()
                .setCurrentTransactionIdStatus(pollResponse.data)

            // With no authId in the response, the stored authId and the Mixpanel identity are left
            // unchanged.
            if (pollResponse.data?.transaction?.authId != null) {
                // A different stored authId means another user: reset Mixpanel and store the new one
                val authId = sharedPreferences.getString("authId", "") as String
                // Example: the stored value "" (blanked in prepareTransactionTracking) and a
                // polled "u1" differ. Mixpanel is reset, "u1" is saved, and the base properties
                // are registered again, because a Mixpanel reset clears super properties.
                if (authId != pollResponse.data.transaction.authId) {
                    try {
                        mixpanel?.reset()
                        PreferenceUtils.putValue(
                            sharedPreferences,
                            "authId",
                            pollResponse.data.transaction.authId
                        )
                        // Re-registers identity properties after the reset; "device_id_sc" is
                        // filled from the session's deviceId.
                        PriroviaGatewaySdk.registerMixpanelSuperProps(
                            mixpanel,
                            hashMapOf(
                                Pair
                                    (
                                    "gatewayName",
                                    AppComponentHolder.getComponent().gatewayRepository()
                                        .getCurrentGateway()
                                ),
                                Pair("SDK version", "3.6.4"),
                                Pair
                                    (
                                    "SDK type",
                                    AppComponentHolder.getComponent().sessionConfig().platform
                                ),
                                Pair
                                    (
                                    "device_id_sc", AppComponentHolder.getComponent()
                                        .sessionConfig().deviceId
                                ),
                                Pair("transactionId", transactionId)
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failure while resetting or re-registering is reported to Sentry with
                        // "NA" for intent and order id; the new authId may already have been saved
                        // by then.
                        PriroviaGatewaySdk.captureSentryMessage(false, e.toString(), "NA", "NA", transactionId = transactionId)
                    }
                }
            }

            // Identify runs only for a connected user, tying Mixpanel's distinct id and people
            // profile to the polled authId.
            if (AppComponentHolder.getComponent().gatewayRepository().isUserConnected()) {
                try {
                    mixpanel?.identify(pollResponse?.data?.transaction?.authId)
                    mixpanel?.people?.identify(pollResponse?.data?.transaction?.authId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    PriroviaGatewaySdk.captureSentryMessage(false, e.toString(), "NA", "NA", transactionId = transactionId)
                }
            }
            // The crash logger is attached only when an intent is present, tagged with the intent,
            // transaction id and gateway.
            pollResponse.data?.transaction?.intent?.let {
                PriroviaGatewaySdk.attachCrashLogger(
                    activity, it,
                    transactionId, AppComponentHolder.getComponent().gatewayRepository().getCurrentGateway()
                )
            }

            // The intent checks run in order: MF_HOLDINGS_IMPORT first, then CONNECT for a
            // connected user, and every other case reaches the connect screen. An MF holdings
            // import is answered here as an invalid transaction id and no screen opens.
            if (pollResponse.data?.transaction?.intent == "MF_HOLDINGS_IMPORT") {
                try {
                    PriroviaGatewaySdk.registerMixPanelEvent(
                        mixpanel,
                        "SDK - Response to partner",
                        hashMapOf(
                            Pair
                                (
                                "transactionStatus",
                                "NA"
                            ),
                            Pair
                                (
                                "Intent",
                                "NA"
                            ),
                            Pair
                                (
                                "error_code",
                                INVALID_TRANSACTION_ID.code
                            ),
                            Pair
                                (
                                "error_message",
                                INVALID_TRANSACTION_ID.error
                            )
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    PriroviaGatewaySdk.captureSentryMessage(false, e.toString(), "NA", "NA", transactionId = transactionId)
                }
                // This Sentry report is sent even if the Mixpanel event above threw, and it
                // carries the fixed text "SGS: API call error 400" as the intent.
                PriroviaGatewaySdk.captureSentryMessage(
                    false,
                    INVALID_TRANSACTION_ID.code.toString() + " " + INVALID_TRANSACTION_ID.error,
                    "SGS: API call error " + 400,
                    null,
                    transactionId = transactionId
                )
                // The partner receives INVALID_TRANSACTION_ID's code and message, with null as the
                // third argument.
                transactionResponseListener.onError(
                    INVALID_TRANSACTION_ID.code, INVALID_TRANSACTION_ID.error, null
                )
            } else if (pollResponse.data!!.transaction.intent == "CONNECT"
                && AppComponentHolder.getComponent().gatewayRepository().isUserConnected()
            ) {
                // A CONNECT request from an already connected user does not open the connect
                // screen; it reports back through reportConnectedUser instead.
                try {
                    // The response event carries the polled intent and status, with "NA" in both
                    // error fields since nothing failed.
                    PriroviaGatewaySdk.registerMixPanelEvent(
                        mixpanel,
                        "SDK - Response to partner",
                        hashMapOf(
                            Pair(
                                "intent",
                                pollResponse.data.transaction.intent
                            ),
                            Pair
                                (
                                "transactionStatus",
                                pollResponse.data.transaction.status
                            ),
                            Pair
                                (
                                "error_code",
                                "NA"
                            ),
                            Pair
                                (
                                "error_message",
                                "NA"
                            )
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    PriroviaGatewaySdk.captureSentryMessage(false, e.toString(), "NA", "NA", transactionId = transactionId)
                }
                // The whole polled data object is sent as the Sentry logger name, and the intent
                // text marks an already connected user.
                PriroviaGatewaySdk.captureSentryMessage(
                    false,
                    error = "NA",
                    intent = "SGS: User Already connected",
                    transactionId = transactionId,
                    loggerName = pollResponse.data.toString()
                )
                // No listener callback is made in this branch; reportConnectedUser is the only
                // outcome.
                PriroviaGatewaySdk.reportConnectedUser()
            } else {
                // Reaching this branch turns debugMode off before the connect screen opens.
                AppComponentHolder.getComponent().sessionConfig().debugMode = false
                try {
                    // mixpanelDistinctId takes the Mixpanel distinct id, or "" when there is no Mixpanel
                    // instance.
                    AppComponentHolder.getComponent().sessionConfig()
                        .mixpanelDistinctId = mixpanel?.getDistinctId() ?: ""
                    // This event records intent, authId and status under a lowercase "intent" key,
                    // while the error events use "Intent".
                    PriroviaGatewaySdk.registerMixPanelEvent(
                        mixpanel,
                        "SDK - Transaction triggered",
                        hashMapOf(
                            Pair(
                                "intent",
                                pollResponse.data.transaction.intent
                            ),
                            Pair(
                                "authId",
                                pollResponse.data.transaction.authId
                            ),
                            Pair
                                (
                                "transactionStatus",
                                pollResponse.data.transaction.status
                            )
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    PriroviaGatewaySdk.captureSentryMessage(false, e.toString(), "NA", "NA", transactionId = transactionId)
                }
                // The connect screen is launched even when the analytics step above threw, since
                // that failure is only logged.
                ConnectActivity.Launcher.launch(activity)
            }
        }

        if (pollResult is Result2.Error) {
            val code = pollResult.code
            PriroviaGatewaySdk.transactionRunning = false
            // Code 400 maps to INVALID_TRANSACTION_ID and reaches the listener; any other code,
            // including null, maps to API_ERROR.
            when (code) {
                HttpURLConnection.HTTP_BAD_REQUEST -> {
                    try {
                        PriroviaGatewaySdk.registerMixPanelEvent(
                            mixpanel,
                            "SDK - Response to partner",
                            hashMapOf(
                                Pair
                                    (
                                    "transactionStatus",
                                    "NA"
                                ),
                                Pair
                                    (
                                    "Intent",
                                    "NA"
                                ),
                                Pair
                                    (
                                    "error_code",
                                    INVALID_TRANSACTION_ID.code
                                ),
                                Pair
                                    (
                                    "error_message",
                                    INVALID_TRANSACTION_ID.error
                                )
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PriroviaGatewaySdk.captureSentryMessage(false, e.toString(), "NA", "NA", transactionId = transactionId)
                    }
                    PriroviaGatewaySdk.captureSentryMessage(
                        false,
                        INVALID_TRANSACTION_ID.code.toString() + " " + INVALID_TRANSACTION_ID.error,
                        "SGS: API call error " + 400,
                        null,
                        transactionId = transactionId
                    )
                    transactionResponseListener.onError(
                        INVALID_TRANSACTION_ID.code, INVALID_TRANSACTION_ID.error, null
                    )
                }
                else -> {
                    try {
                        // Mixpanel gets API_ERROR's code and message whatever the actual HTTP code
                        // was; the real code appears only in the Sentry report below.
                        PriroviaGatewaySdk.registerMixPanelEvent(
                            mixpanel,
                            "SDK - Response to partner",
                            hashMapOf(
                                Pair
                                    (
                                    "transactionStatus",
                                    "NA"
                                ),
                                Pair
                                    (
                                    "Intent",
                                    "NA"
                                ),
                                Pair
                                    (
                                    "error_code",
                                    API_ERROR.code
                                ),
                                Pair
                                    (
                                    "error_message",
                                    API_ERROR.error
                                )
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PriroviaGatewaySdk.captureSentryMessage(false, e.toString(), "NA", "NA", transactionId = transactionId)
                    }
                    PriroviaGatewaySdk.captureSentryMessage(
                        false,
                        API_ERROR.code.toString() + " " + API_ERROR.error,
                        "SGS: API call error $code",
                        null,
                        transactionId = transactionId
                    )
                    // The listener is not called in this branch. Instead the repository is marked
                    // as having an internal error, and the Sentry intent carries the raw code,
                    // e.g. "SGS: API call error 503".
                    AppComponentHolder.getComponent().gatewayRepository().setInternalErrorOccurred()
                }
            }
        }
    }
}
