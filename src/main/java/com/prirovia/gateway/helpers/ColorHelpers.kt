package com.prirovia.gateway.helpers

import android.graphics.Color
import kotlin.math.roundToInt

/** True when the string is a colour that [Color.parseColor] accepts; false for null. */
fun String?.isValidColor(): Boolean {
    if (this == null) return false
    return try {
        // parseColor throws on formats it does not know, and any exception here means the colour
        // is invalid.
        Color.parseColor(this)
        true
    } catch (e: Exception) {
        false
    }
}

/** "#AARRGGBB" from an "#RRGGBB" colour and an opacity in 0..1; "" (not a valid colour) for a null colour. */
fun getHeaderColorWithOpacity(opacity: Double, color: String?): String {
    if (color == null) return ""
    // Example: opacity 0.5 and "#1A2B3C" give 127.5, which rounds to 128, so the result is
    // "#801A2B3C". Opacity above 1 yields more than two digits.
    return "#" + "%02X".format((opacity * 255).roundToInt()) + color.removePrefix("#")
}
