package com.prirovia.gateway.utils

import android.app.Activity

/** One request key per requesting screen. */
object ActivityRequestKeys {
    /**
     * The fully qualified class name, so every instance of one screen shares the same key.
     */
    fun requestKeyFor(activity: Activity): String = activity.javaClass.name
}
