/*
 * Supplies the ok2curl Loggable by calling AppModule.provideLoggable on every get; it has no
 * inputs and no cache, and a null return throws NullPointerException through
 * Preconditions.checkNotNull.
 */
package com.prirovia.gateway.di.network;

import com.moczul.ok2curl.logger.Loggable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggableProvider implements Factory<Loggable> {
  private final AppModule module;

  public LoggableProvider(AppModule module) {
    this.module = module;
  }

  public static Loggable provideLoggable(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideLoggable(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Loggable get() {
    return provideLoggable(module);
  }

  public static LoggableProvider create(AppModule module) {
    return new LoggableProvider(module);
  }
}
