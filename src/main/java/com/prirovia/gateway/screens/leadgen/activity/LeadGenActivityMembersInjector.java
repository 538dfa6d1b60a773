/*
 * Gives a LeadGenActivity its view-model factory by resolving the stored provider during
 * injectMembers and writing the result straight into the activity's field.
 */
package com.prirovia.gateway.screens.leadgen.activity;

import com.prirovia.gateway.di.viewmodel.ViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LeadGenActivityMembersInjector implements MembersInjector<LeadGenActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public LeadGenActivityMembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(LeadGenActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(LeadGenActivity instance,
      ViewModelFactory viewModelFactory) {
    // Overwrites any factory already present, so injecting twice leaves the last one in place.
    instance.viewModelFactory = viewModelFactory;
  }
}
