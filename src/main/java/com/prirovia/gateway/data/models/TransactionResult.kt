package com.prirovia.gateway.data.models

import com.prirovia.gateway.portal.PriroviaGatewaySdk

/**
 * A result for the partner; data is the JSON string the flow reports, if any.
 */
data class TransactionResult(
    val result: PriroviaGatewaySdk.Result,
    val data: String?
)
