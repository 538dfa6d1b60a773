/*
 * Lists the two outcomes a Resource can report: success or error.
 */
package com.prirovia.gateway.network2

enum class Status {
    SUCCESS,
    ERROR
}
