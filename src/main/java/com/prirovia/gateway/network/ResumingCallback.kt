/*
 * Adapts a Retrofit callback to resume a suspended coroutine with a Result2: a non-null body
 * becomes Success, a null body becomes an Error with the HTTP code, and a transport failure
 * becomes an Error with code -1.
 */
package com.prirovia.gateway.network

import com.prirovia.gateway.network2.Result2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ResumingCallback<T : Any>(private val continuation: Continuation<Result2<T>>) : Callback<T> {
	override fun onFailure(call: Call<T>, t: Throwable) {
		continuation.resume(Result2.Error(throwable = t, code = -1))
	}

	override fun onResponse(call: Call<T>, response: Response<T>) {
		val body = response.body()
		if(body != null)  {
			continuation.resume(Result2.Success(data = body))
		} else {
			continuation.resume(Result2.Error(throwable = Throwable(), code = response.code()))
		}
	}
}
