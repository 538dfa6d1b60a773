/*
 * Helpers for gateway-branded UI: copy text with the distributor filled in, and a looping loader
 * animation loaded from a per-gateway URL.
 */
package com.prirovia.gateway.common.utils

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.prirovia.gateway.config.source.GatewayRepository

object GatewayUtils {
    /** Fills the distributor into copy text, e.g. "Continue with <DISTRIBUTOR>". */
    fun transformInput(input: String, repo: GatewayRepository): String =
        input.replace("<DISTRIBUTOR>", repo.targetDistributor)

    fun bindAnimation(view: LottieAnimationView, repo: GatewayRepository) {
        // The empty failure listener replaces Lottie's default handling, so a failed download
        // leaves the view blank and nothing more happens.
        view.setFailureListener { }
        view.setAnimationFromUrl("https://assets.gateway.example/gateway/${repo.getCurrentGateway()}/loader.json")
        view.repeatCount = LottieDrawable.INFINITE
        view.playAnimation()
    }
}
