/*
 * Contract for a transaction status: a mutable id plus error and success checks.
 */
package com.prirovia.gateway.data.models.interfaces

interface TransactionStatusI {
    var transactionId: String?
    fun isError(): Boolean
    fun isSuccess(): Boolean
}
