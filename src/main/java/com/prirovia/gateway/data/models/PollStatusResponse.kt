package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName

/**
 * Transaction poll payload; T is PriroviaTransaction or MFTransaction.
 */
data class PollStatusResponse<T>(
    @SerializedName("transaction") val transaction: T
)
