/*
 * Maps a polled mutual fund transaction status, together with any error the page reported, to a
 * SuccessResult or ErrorResult. Checks run in a fixed order: a cancelled page error, transaction
 * success, transaction error, any other page error, the INITIALIZED and USED statuses, and finally
 * a generic API error. On success the notes and each key of the success data object are merged
 * into one JSON string alongside the transaction id.
 */
package com.prirovia.gateway.config.fetch

import com.google.gson.Gson
import com.prirovia.gateway.config.WebException
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.models.MFTransaction
import com.prirovia.gateway.data.models.PollStatusResponse
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.util.getJSONObjectSafe
import com.prirovia.gateway.util.getStringSafe
import org.json.JSONObject

fun ConfigFetcher.getMfResponse(
    mfTransactionStatus: PollStatusResponse<MFTransaction>,
    webException: WebException?
): BaseResult {
    if (webException != null) {
        // A cancelled page error wins even over a successful transaction status.
        if (webException.isCancelled) {
            return ErrorResult(code = webException.code, webException.error, null)
        }
    }
    if (mfTransactionStatus.transaction.isSuccess()) {
        // The round trip through Gson and org.json turns the typed success object into a
        // JSONObject whose keys can be walked.
        val successStr = Gson().toJson(mfTransactionStatus.transaction.success)
        val successObject = JSONObject(successStr)
        val resultJson = JSONObject()
        resultJson.put("transactionId", mfTransactionStatus.transaction.transactionId)
        resultJson.put("notes", successObject.getStringSafe("notes"))
        val dataObject = successObject.getJSONObjectSafe("data")
        dataObject?.let {
            val keys: Iterator<String>? = dataObject.keys()
            if (keys != null) {
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Data keys are written after transactionId and notes, so a data key with
                    // either name overwrites it.
                    resultJson.put(key, dataObject.get(key))
                }
            }
        }
        return SuccessResult(PriroviaGatewaySdk.Result.MF_HOLDINGS_IMPORT, resultJson.toString())
    } else if (mfTransactionStatus.transaction.isError()) {
        return ErrorResult(
            code = mfTransactionStatus.transaction.error?.code ?: 0,
            mfTransactionStatus.transaction.error?.message ?: "",
            null
        )
    } else if (webException != null) {
        return ErrorResult(code = webException.code, errorMessage = webException.error, null)
    } else if (mfTransactionStatus.transaction.status == "INITIALIZED") {
        return ErrorResult(
            code = SdkConstants.ErrorMap.CLOSED_CHROME_TAB_INITIALIZED.code,
            errorMessage = SdkConstants.ErrorMap.CLOSED_CHROME_TAB_INITIALIZED.error,
            null
        )
    } else if (mfTransactionStatus.transaction.status == "USED") {
        return ErrorResult(
            code = SdkConstants.ErrorMap.CLOSED_CHROME_TAB_USED.code,
            errorMessage = SdkConstants.ErrorMap.CLOSED_CHROME_TAB_USED.error,
            null
        )
    } else {
        return ErrorResult(code = SdkConstants.ErrorMap.API_ERROR.code, errorMessage = SdkConstants.ErrorMap.API_ERROR.error, null)
    }
}
