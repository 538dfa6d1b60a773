/*
 * Sets the view-model factory on a TransactionActivity. injectMembers resolves the stored provider
 * to a factory, and the static setter assigns it to the activity's field.
 */
package com.prirovia.gateway.screens.transaction.activity;

import com.prirovia.gateway.di.viewmodel.ViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class TransactionViewMembersInjector implements MembersInjector<TransactionActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public TransactionViewMembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(TransactionActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Takes the factory as an argument, so callers may inject one directly and skip the provider; a
   * null argument is stored unchecked.
   */
  public static void injectViewModelFactory(TransactionActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
