package com.prirovia.gateway.portal

import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.data.listeners.ErrorListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Extensions for adding general functions in SGS
 */

/**
 * Function to send mixpanel tracking event and error out the sdk.
 *
 * @param mixpanel mixpanel object
 * @param transactionId transactionId saved in sgs
 * @param apiErrorCode error code number from server
 * @param listener ErrorListener which returns the error stack created
 */
internal fun PriroviaGatewaySdk.transactionErrorApiError(
    mixpanel: MixpanelAPI?,
    transactionId: String,
    apiErrorCode: Int,
    listener: ErrorListener? = null
) {
    // The tracking event is inside the try so that a failure there is only reported. The capture
    // and listener call below still run.
    try {
        val mixpanelHashMap = hashMapOf(
            "transactionStatus" to "NA",
            "Intent" to "NA",
            "error_code" to ErrorMap.API_ERROR.code,
            "error_message" to ErrorMap.API_ERROR.error
        )
        val mixPanelEventName = "SDK - Response to partner"
        registerMixPanelEvent(
            mixpanel,
            mixPanelEventName,
            mixpanelHashMap
        )
    } catch (error: Exception) {
        // The failure is sent with "NA" ids, and the real id goes in _transactionId.
        error.printStackTrace()
        captureSentryMessage(
            success = false,
            error = error.toString(),
            intent = "NA",
            transactionId = "NA",
            _transactionId = transactionId
        )
    }
    // This capture always runs, whether or not the tracking event succeeded. It carries the
    // server's error code in the intent.
    captureSentryMessage(
        success = false,
        error = "${ErrorMap.API_ERROR.code} ${ErrorMap.API_ERROR.error}",
        intent = "SGS: API call error $apiErrorCode",
        transactionId = null,
        _transactionId = transactionId
    )

    // The listener is called on the main thread even when this runs off it. A null listener makes
    // this a no-op, but the tracking and capture above still run.
    CoroutineScope(Dispatchers.Main).launch {
        listener?.onError(ErrorMap.API_ERROR.code, ErrorMap.API_ERROR.error, null)
    }
}

/**
 * Function to send mixpanel tracking event and error out the sdk.
 *
 * @param mixpanel mixpanel object
 * @param transactionId transactionId saved in sgs
 * @param listener ErrorListener which returns the error stack created
 */
internal fun PriroviaGatewaySdk.transactionErrorInvalidTxnId(
    mixpanel: MixpanelAPI?,
    transactionId: String,
    listener: ErrorListener? = null
) {
    try {
        val mixpanelHashMap = hashMapOf(
            "transactionStatus" to "NA",
            "Intent" to "NA",
            "error_code" to ErrorMap.INVALID_TRANSACTION_ID.code,
            "error_message" to ErrorMap.INVALID_TRANSACTION_ID.error
        )
        val mixPanelEventName = "SDK - Response to partner"
        registerMixPanelEvent(
            mixpanel,
            mixPanelEventName,
            mixpanelHashMap
        )
    } catch (error: Exception) {
        error.printStackTrace()
        captureSentryMessage(
            success = false,
            error = error.toString(),
            intent = "NA",
            transactionId = "NA",
            _transactionId = transactionId
        )
    }
    // The intent always says 400, and no server code is passed in here.
    captureSentryMessage(
        success = false,
        error = "${ErrorMap.INVALID_TRANSACTION_ID.code} ${ErrorMap.INVALID_TRANSACTION_ID.error}",
        intent = "SGS: API call error 400",
        transactionId = null,
        _transactionId = transactionId
    )

    // The invalid-id error is delivered on the main thread, after both captures.
    CoroutineScope(Dispatchers.Main).launch {
        listener?.onError(ErrorMap.INVALID_TRANSACTION_ID.code, ErrorMap.INVALID_TRANSACTION_ID.error, null)
    }
}

/**
 * Function to send mixpanel tracking event and error out the sdk.
 *
 * @param mixpanel mixpanel object
 * @param transactionId transactionId saved in sgs
 * @param listener ErrorListener which returns the error stack created in case of errors
 */
internal fun PriroviaGatewaySdk.transactionErrorSdkInit(
    mixpanel: MixpanelAPI?,
    transactionId: String,
    listener: ErrorListener? = null
) {
    try {
        val mixpanelHashMap = hashMapOf(
            "transactionStatus" to "NA",
            "Intent" to "NA",
            "error_code" to ErrorMap.SDK_INIT_ERROR.code,
            "error_message" to ErrorMap.SDK_INIT_ERROR.error
        )
        val mixPanelEventName = "SDK - Response to partner"
        registerMixPanelEvent(
            mixpanel,
            mixPanelEventName,
            mixpanelHashMap
        )
    } catch (error: Exception) {
        // This is the only capture on this path. No error message is sent when tracking succeeds.
        error.printStackTrace()
        captureSentryMessage(
            success = false,
            error = error.toString(),
            intent = "NA",
            transactionId = "NA",
            _transactionId = transactionId
        )
    }
    // As in the two functions above, the listener is told even when the tracking event throws.
    CoroutineScope(Dispatchers.Main).launch {
        listener?.onError(ErrorMap.SDK_INIT_ERROR.code, ErrorMap.SDK_INIT_ERROR.error, null)
    }
}
