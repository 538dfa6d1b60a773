/*
 * Successful outcome pairing an SDK result kind with an optional message string.
 */
package com.prirovia.gateway.config.fetch

import com.prirovia.gateway.portal.PriroviaGatewaySdk

class SuccessResult(val result: PriroviaGatewaySdk.Result, private val resultMessage: String?) : BaseResult(true, resultMessage) {
    override fun getMessage(): String? {
        return resultMessage
    }
}
