/*
 * Sets SmallPlugActivity's view-model factory. injectMembers gets one factory from the held
 * provider, and the static method stores it in the activity's field.
 */
package com.prirovia.gateway.screens.smallplug.activity;

import com.prirovia.gateway.di.viewmodel.ViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SmallPlugActivityMembersInjector implements MembersInjector<SmallPlugActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Only the provider is kept here; no factory is obtained until injection.
   */
  public SmallPlugActivityMembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(SmallPlugActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SmallPlugActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
