/*
 * A mutable list type for CrashLogRequestItem entries, usable wherever ArrayList is expected.
 */
package com.prirovia.gateway.data.crashLog

class CrashLogRequest : ArrayList<CrashLogRequestItem>()
