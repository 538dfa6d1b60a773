/*
 * Fallback error values: a default message and a broker suffix constant.
 */
package com.prirovia.gateway.config

object ErrorCodes {
    object DefaultError {
        const val brokerSuffix = "leprechaun"

        fun defaultMessage(): String = "Something went wrong"
    }
}
