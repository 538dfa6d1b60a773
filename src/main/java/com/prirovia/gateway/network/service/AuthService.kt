package com.prirovia.gateway.network.service

import com.prirovia.gateway.config.SessionConfig
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends each request to the base URL of SessionConfig.environment, read anew on every request
 * (development/staging/production name a host; any other value is the base URL itself), and adds
 * the User-Agent, session and custom headers.
 */
class AuthService(private val session: SessionConfig) : Interceptor {

    companion object {
        /**
         * Only these three names map to hosts. Any other environment value is parsed as a URL.
         */
        private val baseUrls = hashMapOf(
            "development" to "https://gateway-dev.example/",
            "staging" to "https://gateway-stag.example/",
            "production" to "https://gateway.example/"
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        // If the environment is neither a known name nor a URL, the request keeps its placeholder
        // URL.
        val environment = session.environment
        // The Retrofits are built on a placeholder base with the root path, so the request path is
        // put after the path prefix of the chosen base.
        (baseUrls[environment] ?: environment).toHttpUrlOrNull()?.let { base ->
            builder.url(
                request.url.newBuilder()
                    .scheme(base.scheme)
                    .host(base.host)
                    .port(base.port)
                    .encodedPath(base.encodedPath.removeSuffix("/") + request.url.encodedPath)
                    .build()
            )
        }
        // header() replaces any existing value rather than adding a duplicate.
        builder.header("User-Agent", session.userAgentHeader)
        // An empty csrf or token sends no header at all rather than an empty one.
        if (session.csrf.isNotEmpty()) builder.header("x-sc-csrf", session.csrf)
        if (session.gatewayToken.isNotEmpty()) builder.header("x-sc-gateway-token", session.gatewayToken)
        // Custom headers are set before session headers, so a session header with the same name
        // wins.
        session.customHeaders?.forEach { (name, value) -> builder.header(name, value) }
        session.sessionHeaders?.forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
