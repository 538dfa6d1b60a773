/*
 * Failed outcome with a numeric code, an error text and an optional message.
 */
package com.prirovia.gateway.config.fetch

class ErrorResult(val code: Int, val errorMessage: String, private val resultMessage: String?) : BaseResult(false, resultMessage) {
    override fun getMessage(): String? {
        return resultMessage
    }
}
