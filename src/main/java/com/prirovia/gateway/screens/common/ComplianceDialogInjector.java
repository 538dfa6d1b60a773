package com.prirovia.gateway.screens.common;

import com.prirovia.gateway.di.viewmodel.ViewModelFactory;

import dagger.MembersInjector;

/**
 * Writes the field directly, so viewModelFactory must stay non-private.
 */
public final class ComplianceDialogInjector implements MembersInjector<ComplianceDialogActivity> {
  /**
   * Overwrites any earlier value, with no null check.
   */
  public static void injectNavigator(ComplianceDialogActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
