/*
 * Injects the view-model factory into FivePaisaPwaActivity. The constructor keeps a provider, and
 * each injectMembers call resolves it once and passes the result to the static field setter.
 */
package com.prirovia.gateway.screens.leadgen.activity;

import com.prirovia.gateway.di.viewmodel.ViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FivePaisaPwaActivityMembersInjector implements MembersInjector<FivePaisaPwaActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public FivePaisaPwaActivityMembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(FivePaisaPwaActivity instance) {
    // The provider is resolved here at injection time, not in the constructor.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FivePaisaPwaActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
