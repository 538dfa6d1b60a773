/*
 * Runs a block after a delay inside the activity's lifecycle scope, so a pending call is cancelled
 * when the activity is destroyed. The returned Job can cancel it sooner.
 */
package com.prirovia.gateway.util

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun AppCompatActivity.delayOnLifecycle(
    millis:Long,
    block:() -> Unit,
    dispatcher:CoroutineDispatcher = Dispatchers.Main
): Job {
    return lifecycleScope.launch(dispatcher) {
        delay(millis)
        block()
    }
}
