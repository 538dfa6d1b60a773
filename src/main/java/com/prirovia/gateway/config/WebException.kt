/*
 * Carries a web call's status, numeric code and error text, and treats three SdkConstants.ErrorMap
 * codes (user cancellation and two closed Chrome tab cases) as cancellation rather than failure.
 */
package com.prirovia.gateway.config

import com.prirovia.gateway.data.SdkConstants

class WebException(
    private val status: String?,
    val code: Int,
    val error: String
) : Exception("WebException(status=$status, code=$code, error=$error)") {
    val isCancelled: Boolean get() {
        return code == SdkConstants.ErrorMap.USER_CANCELLED.code
                || code == SdkConstants.ErrorMap.CLOSED_CHROME_TAB_USED.code
                || code == SdkConstants.ErrorMap.CLOSED_CHROME_TAB_INITIALIZED.code
    }
}
