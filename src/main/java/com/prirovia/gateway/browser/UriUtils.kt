/*
 * Extension helpers for opening URIs, editing query strings, and showing, sliding, fading or
 * removing views, sharing only the log tag.
 */
package com.prirovia.gateway.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import com.prirovia.gateway.data.listeners.MixPanelEventLogger

private val logTag: String = "Extensions"

fun View.remove() {
    if (parent is ViewGroup)
        (parent as ViewGroup).removeView(this)
}

/**
 * Any failure to start the activity, such as no handler for the URI, is logged and returned as
 * false instead of thrown.
 */
fun String.launch(context: Context, logger: MixPanelEventLogger? = null): Boolean {
    return try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this)))
        true
    } catch (e: Exception) {
        Log.e(logTag, "launch: $this failed with exception $e")
        false
    }
}

/**
 * Adds "&" unless the string ends with '?': "a?" gives "a?k=v", "a?x=1" gives "a?x=1&k=v"; an
 * empty receiver throws from last().
 */
fun String.appendQueryParameter(key: String, value: String) =
    "$this${if (last() != '?') "&" else ""}$key=$value"

fun Uri.replaceQueryParam(key: String, newValue: String): Uri {
    // Names are read before clearing, and getQueryParameter reads the original Uri, so each name
    // keeps only its first value and an absent key is not added.
    val params = queryParameterNames
    return with(buildUpon().clearQuery()) {
        params.forEach {
            appendQueryParameter(it, if (it == key) newValue else getQueryParameter(it))
        }
        build()
    }
}

fun View.setVisible(visible: Boolean?) {
    visibility = when (visible) {
        true -> View.VISIBLE
        false -> View.INVISIBLE
        else -> View.GONE
    }
}

fun View.slideY(
    toOffset: Int? = null,
    fromOffset: Int? = null,
    duration: Long = 500L,
    interpolator: Interpolator? = null,
    fillAfter: Boolean = false,
    onEnd: (() -> Unit)? = null
) {
    // With height 300 and no offsets, translation runs from 300 to 0, sliding up into place;
    // toOffset 100 stops it at 200.
    val from = height - (fromOffset?.toFloat() ?: 0f)
    val to = height - (toOffset?.toFloat() ?: height.toFloat())
    val translate = TranslateAnimation(
        0f,
        0f,
        from,
        to
    )
    Log.d(logTag, "dmbrand slideUp: ${height.toFloat()} $from $to")
    translate.duration = duration
    translate.fillAfter = fillAfter
    translate.interpolator = interpolator
    translate.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            onEnd?.invoke()
        }

        override fun onAnimationStart(animation: Animation?) {
            // Visibility is set only when the animation starts.
            this@slideY.setVisible(true)
        }
    })
    startAnimation(translate)
}

fun View.fadeOutAndRemove(duration: Long) {
    if (visibility != View.VISIBLE) setVisible(true)

    val animator = animate().alpha(0.0f).setDuration(duration)
    animator.start()
    // Added after start, the listener still sees later frames and detaches the view once the
    // fraction reaches 1.
    animator.setUpdateListener {
        if (it.animatedFraction >= 1 && parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
    }
}

fun View.fadeIn(duration: Long = 500L, alpha: Float = 1.0f, onUpdate: ((Float) -> Unit)? = null) {
    if (visibility != View.VISIBLE) setVisible(true)
    setAlpha(0.0f)
    val animator = animate().alpha(alpha).setDuration(duration)
    animator.setUpdateListener {
        onUpdate?.invoke(it.animatedFraction)
    }
    animator.start()
}
