/*
 * Gives SmallPlugActivity a DecelerateInterpolator with factor 0.8, gentler than the default 1.0.
 */
package com.prirovia.gateway.screens.smallplug.activity

import android.view.animation.DecelerateInterpolator

internal fun SmallPlugActivity.interpolator(): DecelerateInterpolator =
    DecelerateInterpolator(0.8f)
