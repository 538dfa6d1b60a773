/*
 * Models a transaction record read by Gson. It carries its order configuration, error, postback
 * state, expiry and timestamps as plain fields, and implements the TransactionStatusI checks from
 * the error and status fields.
 */
package com.prirovia.gateway.data.models

import com.google.gson.annotations.SerializedName
import com.prirovia.gateway.data.models.interfaces.TransactionStatusI

data class MFTransaction(
    @SerializedName("orderConfig") var orderConfig: MFOrderConfig? = null,
    @SerializedName("error") var error: GatewaySdkError? = null,
    @SerializedName("postbackStatus") var postbackStatus: PostbackStatus? = null,
    @SerializedName("intendedActionInitiated") var intendedActionInitiated: Boolean? = null,
    @SerializedName("intent") var intent: String? = null,
    @SerializedName("expireAt") var expireAt: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("gateway") var gateway: String? = null,
    @SerializedName("transactionId") override var transactionId: String? = null,
    @SerializedName("createdAt") var createdAt: String? = null,
    @SerializedName("updatedAt") var updatedAt: String? = null,
    @SerializedName("__v") var _v: Int? = null,
    @SerializedName("expired") var expired: Boolean? = null,
    @SerializedName("success") var success: Any? = null
) : TransactionStatusI {

    /**
     * Returns false when there is no error object, so only a true value inside error marks the
     * transaction as errored.
     */
    override fun isError(): Boolean {
        return this.error?.value ?: false
    }

    /**
     * Both COMPLETED and PROCESSING count as success, so an unfinished transaction already passes.
     * The match is case-sensitive, and a null status fails.
     */
    override fun isSuccess(): Boolean {
        return this.status == "COMPLETED"
                ||
                this.status == "PROCESSING"
    }
}
