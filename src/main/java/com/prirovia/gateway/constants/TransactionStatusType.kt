/*
 * Four transaction status kinds, declared as plain enum constants with no data.
 */
package com.prirovia.gateway.constants

enum class TransactionStatusType {
    PollForTransactionStatus,
    TransactionStatus,
    ForcedTransactionStatus,
    CancelTransactionStatus
}
