/*
 * Returns a new Uri with one encoded query parameter appended.
 */
package com.prirovia.gateway.util

import android.net.Uri

object UriUtils {
    fun withQueryParameter(uri: Uri, key: String, value: String): Uri =
        uri.buildUpon().appendQueryParameter(key, value).build()
}
