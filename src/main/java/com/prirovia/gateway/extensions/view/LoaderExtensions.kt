/*
 * Hides a Lottie loader by setting it to GONE, which also frees its layout space.
 */
package com.prirovia.gateway.extensions.view

import android.view.View
import com.airbnb.lottie.LottieAnimationView

fun LottieAnimationView.hideLoader() {
    visibility = View.GONE
}
