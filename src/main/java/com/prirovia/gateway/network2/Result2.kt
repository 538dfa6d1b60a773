package com.prirovia.gateway.network2

/**
 * Outcome of a call: either the returned data or the error with its code.
 */
sealed class Result2<out T : Any> {
    /**
     * Success only holds a non-null value, since T is bounded by Any.
     */
    data class Success<out T : Any>(val data: T) : Result2<T>()
    /**
     * Carries the thrown cause together with an Int code alongside it.
     */
    data class Error(val throwable: Throwable, val code: Int) : Result2<Nothing>()
}
