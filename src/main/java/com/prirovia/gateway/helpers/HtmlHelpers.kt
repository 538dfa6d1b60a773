package com.prirovia.gateway.helpers

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat

/** Drops the [removePattern] matches and then each literal tag in [removeTags], then parses the HTML. */
fun parseHtml(context: Context, html: String, removePattern: String, vararg removeTags: String): Spanned {
    // removePattern is a regex, but removeTags are literal text, so regex characters in them match
    // only themselves.
    var result = html.replace(Regex(removePattern), "")
    removeTags.forEach { result = result.replace(it, "") }
    return HtmlCompat.fromHtml(result, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
