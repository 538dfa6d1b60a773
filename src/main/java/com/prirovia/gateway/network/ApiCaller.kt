package com.prirovia.gateway.network

import com.prirovia.gateway.network2.Result2
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Response

/**
 * wraps all the network requests and provides a call back
 */
internal open class ApiCaller {

  /**
   * enqueues the [call] and suspends until its callback delivers the result
   */
  suspend fun <T : Any> getResult(
    call: Call<T>
  ): Result2<T> = suspendCoroutine { continuation ->
    call.enqueue(ResumingCallback(continuation))
  }

  /**
   * wraps the [safeApiResult]
   */
  suspend fun <T : Any> safeApiCall(
    call: suspend () -> Response<T>, error: String
  ): Result2<T> = safeApiResult(call, error)


  /**
   * @param call to be executed by the coroutine
   * @param error message of the exception returned when the call fails or has no body
   */
  private suspend fun <T : Any> safeApiResult(
    call: suspend () -> Response<T>, error: String
  ): Result2<T> {
    try {

      // Any exception thrown by the call, but a cancellation, is turned into an error result with
      // status -1 that keeps it as the cause, so callers never see it thrown.
      val response = call()

      // A successful response with an empty body is still reported as an error, carrying the HTTP
      // status code.
      if (response.body() != null) {
        return Result2.Success(data = response.body()!!)
      } else {
        return Result2.Error(throwable = Exception(error), code = response.code())
      }

    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      return Result2.Error(throwable = Exception(error, e), code = -1)
    }
  }
}
