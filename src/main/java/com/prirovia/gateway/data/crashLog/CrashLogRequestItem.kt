/*
 * Describes one crash record: device and Android details, exception data, a timestamp and an app
 * version in three parts.
 */
package com.prirovia.gateway.data.crashLog

/**
 * Only device_id can be reassigned after construction.
 */
data class CrashLogRequestItem(
    val agent: String,
    val android_version: Int,
    val device_manufacturer: String,
    val device_name: String,
    val intent: String,
    val logs: String,
    val cause: String,
    val exception_name: String,
    val timestamp: Long,
    val transaction_id: String,
    val version_major: Int,
    val version_minor: Int,
    val version_patch: Int,
    var device_id: String
)
