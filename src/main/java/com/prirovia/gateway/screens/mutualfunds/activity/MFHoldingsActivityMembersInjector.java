/*
 * Wires an MFHoldingsActivity to a view-model factory, taken from the provider passed at
 * construction when injectMembers runs and stored through the static setter.
 */
package com.prirovia.gateway.screens.mutualfunds.activity;

import com.prirovia.gateway.di.viewmodel.ViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MFHoldingsActivityMembersInjector implements MembersInjector<MFHoldingsActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public MFHoldingsActivityMembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(MFHoldingsActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(MFHoldingsActivity instance,
      ViewModelFactory viewModelFactory) {
    // A plain assignment into the activity's field, which therefore cannot be private; no other
    // member is set.
    instance.viewModelFactory = viewModelFactory;
  }
}
