/*
 * Pairs a Status with either data or an error message, and each companion factory fills exactly
 * one of the two.
 */
package com.prirovia.gateway.network2

data class Resource<out T>(val status: Status, val data: T?, val error: String?) {

    companion object {
        fun <T> success(data : T) : Resource<T>{
            return Resource(Status.SUCCESS,data,null)
        }

        fun <T> error(error :String):Resource<T> {
            return Resource(Status.ERROR,null,error)
        }
    }
}
