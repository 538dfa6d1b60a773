package com.prirovia.gateway.remote.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor of the service stack; that stack has no session to add, so requests pass unchanged.
 */
class AuthApi : Interceptor {
    /**
     * Proceeds with the exact request it received and adds no headers.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
