package com.prirovia.gateway.screens.transaction.activity

import android.os.Handler

/**
 * A factory to create a new instance of the [Handler].
 */
private object TransactionProcessHandlerFactory : () -> Handler {
  /**
   * Each call makes a new Handler tied to the calling thread's Looper.
   */
  override fun invoke(): Handler {
    return Handler()
  }
}
