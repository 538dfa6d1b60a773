/*
 * Static setters that DaggerAppComponent uses to write directly into an AppComponentHolder's
 * fields: the dispatching injector, both repositories, the session and the ViewModel factory.
 */
package com.prirovia.gateway.injection;

import com.prirovia.gateway.config.SessionConfig;
import com.prirovia.gateway.data.ConfigRepository;
import com.prirovia.gateway.config.source.GatewayRepository;
import com.prirovia.gateway.di.viewmodel.ViewModelFactory;

import dagger.android.DispatchingAndroidInjector;

public final class ActivityMembersInjector {
  /**
   * Each setter is a plain assignment with no null check, so calling it again simply replaces the
   * earlier value.
   */
  public static void injectAndroidInjector(AppComponentHolder instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectConfigRepository(AppComponentHolder instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectSession(AppComponentHolder instance, SessionConfig session) {
    instance.session = session;
  }

  public static void injectGatewayRepository(AppComponentHolder instance,
      GatewayRepository gatewayRepository) {
    instance.gatewayRepository = gatewayRepository;
  }

  public static void injectViewModelFactory(AppComponentHolder instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
