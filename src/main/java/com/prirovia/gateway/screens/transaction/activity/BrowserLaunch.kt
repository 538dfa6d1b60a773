package com.prirovia.gateway.screens.transaction.activity

import android.net.Uri
import com.prirovia.gateway.browser.BrokerAppChecker
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.util.launch

/**
 * This is the package of the browser that BrokerAppChecker reports as compatible on this device.
 */
fun TransactionProcessActivity.getPreferredCTBrowserPackageName(): String =
  BrokerAppChecker.getCompatibilityInfo(packageManager).pickPreferredBrowser().orEmpty()

/**
 * Launches the transaction in the browser.
 * If the uri cannot be opened, the no-browser error is reported and the activity is finished.
 */
fun TransactionProcessActivity.launchTxnInExternalBrowser(uri: Uri, e: Exception? = null) {
  // launch returns false when nothing could open the uri.
  val launched = uri.launch(this)
  if (launched) {
    // The uri was opened
    return
  }
  // Nothing could open the uri.
  setNoBrowserError(e)
  // The error has already been reported, so the screen closes rather than waiting with no browser.
  finish()
}
/**
 * @param e optional exception whose description is added to the reported error metadata.
 * When it is null, a generic description is used instead.
 */
fun TransactionProcessActivity.setNoBrowserError(e: Exception? = null) {
  // The browser package is reported as the broker in the result below.
  val preferredBrowser: String = BrokerAppChecker.getCompatibilityInfo(packageManager).pickPreferredBrowser().orEmpty()
  transactionViewModel.captureSentryEvent(
      false,
      "${ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.error} ${ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.code}",
      "TPA: ${e?.toString() ?: "No Whitelisted Browser Found"}",
      null,
      transactionViewModel.getTransactionId(),
      this.breadcrumb,
      this.logTag,
      verifiedTag
  )
  // The transaction is marked errored first. The event and the result that follow carry the same
  // code and message.
  transactionViewModel.markTransactionErrored(
      errorMessage = ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.error, code = ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.code
  )
  registerEvent(
      "SDK - Response to partner", hashMapOf(
      "transactionStatus" to transactionViewModel.getCurrentTransactionIdStatus()?.transaction?.status,
      "intent" to transactionViewModel.getCurrentTransactionIdStatus()?.transaction?.intent,
      "error_code" to ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.code,
      "error_message" to ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.error
  ))
  // isShowOrders picks which result callback runs. Exactly one of them reports the error.
  if (transactionViewModel.isShowOrders()) {
    transactionViewModel.reportGenericResult(
        isSuccess = false,
        message = "error",
        code = ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.code,
        errorMessage = ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.error,
        errorData = org.json.JSONObject().put("broker", preferredBrowser).toString()
    )
  } else {
    transactionViewModel.reportTransactionResult(
        isSuccess = false,
        type = PriroviaGatewaySdk.Result.ERROR,
        message = org.json.JSONObject().put("broker", preferredBrowser).toString(),
        code = ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.code,
        errorMessage = ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.error
    )
  }
}
