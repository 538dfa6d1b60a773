/*
 * Common base for outcome types with a success flag and optional message.
 */
package com.prirovia.gateway.config.fetch

abstract class BaseResult(private val success: Boolean, private val message: String?) {
    abstract fun getMessage(): String?

    companion object {
    }
}
