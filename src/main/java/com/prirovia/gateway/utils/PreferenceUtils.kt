package com.prirovia.gateway.utils

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {

    fun getPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** Stores a Boolean as a Boolean and anything else as a String (null clears the value). */
    fun putValue(prefs: SharedPreferences, key: String, value: Any?) {
        val editor = prefs.edit()
        // A non-null value that is neither Boolean nor String throws ClassCastException.
        if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value as String?)
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }
}
