/*
 * Sets the activity's viewModelFactory field directly, so that field must stay accessible from
 * this package.
 */
package com.prirovia.gateway.screens.common;

import com.prirovia.gateway.di.viewmodel.ViewModelFactory;

public final class LogoutRedirectInjector {
  public static void injectViewModelFactory(LogoutRedirectActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
