/*
 * Pairs each SDK error constant with a numeric code and a snake_case error string.
 * BrokerChooserActivity sends CLOSED_BROKER_CHOOSER's pair both to analytics and to
 * reportTransactionResult.
 */
package com.prirovia.gateway.data

object SdkConstants {

    /** Error codes and messages reported to the partner. */
    enum class ErrorMap(val code: Int, val error: String) {
        /**
         * Codes rise by one from 1001 to 1012 in declaration order, so no two constants share a
         * code.
         */
        API_ERROR(1001, "api_error"),
        INVALID_TRANSACTION_ID(1002, "invalid_transaction_id"),
        SDK_INIT_ERROR(1003, "sdk_init_error"),
        TRANSACTION_EXPIRED_BEFORE(1004, "transaction_expired_before"),
        CLOSED_BROKER_CHOOSER(1005, "closed_broker_chooser"),
        NO_COMPATIBLE_BROWSERS_FOUND(1006, "no_compatible_browsers_found"),
        MARKET_CLOSED_ERROR(1007, "market_closed_error"),
        NO_BROKER_ERROR(1008, "no_broker_error"),
        SIGNUP_OTHER_BROKER(1009, "signup_other_broker"),
        CLOSED_CHROME_TAB_INITIALIZED(1010, "closed_chrome_tab_initialized"),
        CLOSED_CHROME_TAB_USED(1011, "closed_chrome_tab_used"),
        USER_CANCELLED(1012, "user_cancelled")
    }
}
