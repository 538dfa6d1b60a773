/*
 * Builds the Dagger graph once, on first use, and exposes the injected singletons through plain
 * getters. getComponent is synchronized, so concurrent first calls still build only one graph.
 * Each getter returns the field that inject filled.
 */
package com.prirovia.gateway.injection;

import com.prirovia.gateway.config.SessionConfig;
import com.prirovia.gateway.config.source.GatewayRepository;
import com.prirovia.gateway.data.ConfigRepository;
import com.prirovia.gateway.di.DaggerAppComponent;
import com.prirovia.gateway.di.viewmodel.ViewModelFactory;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Inject;

/**
 * Holds the app graph, built from DaggerAppComponent on the first getComponent() and shared after.
 */
public final class AppComponentHolder {
  /**
   * Stays null until the first getComponent call and is never reset, so the graph lasts as long as
   * the process.
   */
  private static AppComponentHolder component;

  @Inject DispatchingAndroidInjector<Object> androidInjector;

  @Inject GatewayRepository gatewayRepository;

  @Inject ConfigRepository configRepository;

  @Inject SessionConfig session;

  @Inject ViewModelFactory viewModelFactory;

  public static synchronized AppComponentHolder getComponent() {
    if (component == null) {
      // The holder is stored only after inject returns, so no caller can get it with unfilled
      // fields.
      AppComponentHolder holder = new AppComponentHolder();
      DaggerAppComponent.builder().build().inject(holder);
      component = holder;
    }
    return component;
  }

  public DispatchingAndroidInjector<Object> activityInjector() {
    // Activities call inject on this before super.onCreate, as BrokerChooserActivity does.
    return androidInjector;
  }

  public GatewayRepository gatewayRepository() {
    return gatewayRepository;
  }

  public ConfigRepository configRepository() {
    return configRepository;
  }

  public SessionConfig sessionConfig() {
    return session;
  }

  public ViewModelFactory viewModelFactory() {
    return viewModelFactory;
  }
}
