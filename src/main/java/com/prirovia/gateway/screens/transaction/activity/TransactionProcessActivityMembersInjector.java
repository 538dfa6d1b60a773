/*
 * Hands TransactionProcessActivity a view-model factory. The provider captured at construction is
 * resolved on each injectMembers call, and the factory is written through injectViewModelFactory.
 */
package com.prirovia.gateway.screens.transaction.activity;

import com.prirovia.gateway.di.viewmodel.ViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class TransactionProcessActivityMembersInjector implements MembersInjector<TransactionProcessActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public TransactionProcessActivityMembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(TransactionProcessActivity instance) {
    // Calling this twice on one activity fetches a second factory from the provider and replaces
    // the first.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(TransactionProcessActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
