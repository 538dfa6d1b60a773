/*
 * Holds a single boolean success flag, with the value equality and copy of a data class.
 */
package com.prirovia.gateway.data.crashLog

data class CrashLogResponse(
    val success: Boolean
)
