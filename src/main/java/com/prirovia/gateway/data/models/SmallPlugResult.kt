/*
 * Plain result holder with a success flag plus a nullable status, code and message.
 */
package com.prirovia.gateway.data.models

data class SmallPlugResult(
    val transactionSuccess: Boolean,
    val status: String?,
    val code: Int?,
    val message: String?
)
