package com.prirovia.gateway.screens.common;

import com.prirovia.gateway.di.viewmodel.ViewModelFactory;

/**
 * Writes the field directly, so appViewModelFactory must stay non-private.
 */
public final class ComplianceDialogInjector {
  /**
   * Overwrites any earlier value, with no null check.
   */
  public static void injectViewModelFactory(ComplianceDialogActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.appViewModelFactory = viewModelFactory;
  }
}
