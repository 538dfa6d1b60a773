/*
 * Supplies SessionConfig by calling AppModule.provideAppConfig each time get runs, so nothing is
 * cached here; the static provideAppConfig lets callers skip this object, and a null from the
 * module throws NullPointerException.
 */
package com.prirovia.gateway.di.network;

import com.prirovia.gateway.config.SessionConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppConfigProvider implements Factory<SessionConfig> {
  private final AppModule module;

  public AppConfigProvider(AppModule module) {
    this.module = module;
  }

  public static SessionConfig provideAppConfig(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAppConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SessionConfig get() {
    return provideAppConfig(module);
  }

  public static AppConfigProvider create(AppModule module) {
    return new AppConfigProvider(module);
  }
}
