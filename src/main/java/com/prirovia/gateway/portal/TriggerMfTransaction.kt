/*
 * Checks a mutual-fund transaction: it registers the listener and transaction id with the gateway
 * repository, then fetches the transaction status. It either opens the holdings screen on the main
 * thread or reports an error to the listener through PriroviaGatewaySdk.
 */
package com.prirovia.gateway.portal

import android.app.Activity
import android.util.Log
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.data.listeners.MFHoldingsResponseListener
import com.prirovia.gateway.network2.Result2
import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivity
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun triggerMfTransaction(
  listener: MFHoldingsResponseListener,
  transactionId: String,
  mixpanel: MixpanelAPI?,
  activity: Activity
) {
  try {
    AppComponentHolder.getComponent().gatewayRepository().getPendingListeners()[transactionId] =
      listener
    AppComponentHolder.getComponent().gatewayRepository().setMfTransactionId(transactionId)
    val status = AppComponentHolder.getComponent().gatewayRepository()
      .fetchMfTransactionStatus(transactionId)
    if (status is Result2.Success) {
      val response = status.data.data
      // Only a successful status whose intent is "MF_HOLDINGS_IMPORT" opens the screen; any other
      // intent, or a null response, is reported as an invalid transaction id.
      if (response?.transaction?.intent == "MF_HOLDINGS_IMPORT") {
        // ********** FOR MUTUAL FUNDS ******************

        CoroutineScope(Dispatchers.Main).launch {
          MFHoldingsActivity.start(activity)
        }

      } else {
        PriroviaGatewaySdk.transactionErrorInvalidTxnId(mixpanel, transactionId, listener)
      }
    }
    if (status is Result2.Error) {

      // A missing code becomes 0, the same code the catch block reports.
      val errorNum = status.code ?: 0

      // HTTP 400 means an invalid transaction id; any other code, e.g. 500, is passed on as an API
      // error carrying that number.
      if (errorNum == HttpURLConnection.HTTP_BAD_REQUEST)
        PriroviaGatewaySdk.transactionErrorInvalidTxnId(mixpanel, transactionId, listener)
      else
        PriroviaGatewaySdk.transactionErrorApiError(mixpanel, transactionId, errorNum, listener)
    }
  } catch (e: Exception) {
    // Failures are logged and reach the listener as an API error.
    Log.d("PriroviaGatewaySdk", "triggerMfTransaction: exception -> $e")
    PriroviaGatewaySdk.transactionErrorApiError(mixpanel, transactionId, 0, listener)
  }
}
