/*
 * Converts dp to pixels by density, rounding: 10 dp at 2.75 gives 28.
 */
package com.prirovia.gateway.utils

import android.content.Context
import kotlin.math.roundToInt

fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()
