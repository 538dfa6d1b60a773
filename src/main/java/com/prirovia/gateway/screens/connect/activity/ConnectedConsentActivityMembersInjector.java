/*
 * Supplies ConnectedConsentActivity with its view-model factory. injectMembers fetches a factory
 * from the provider and delegates the assignment to injectViewModelFactory.
 */
package com.prirovia.gateway.screens.connect.activity;

import com.prirovia.gateway.di.viewmodel.ViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConnectedConsentActivityMembersInjector implements MembersInjector<ConnectedConsentActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ConnectedConsentActivityMembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(ConnectedConsentActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so a caller that already holds a factory can inject it without a provider; there is no
   * null check, so a null argument is stored as given.
   */
  public static void injectViewModelFactory(ConnectedConsentActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
