/*
 * Builds a CurlInterceptor from a Loggable through AppModule.provideCurlInterceptor. get resolves
 * the Loggable from its Provider first, then calls the module; each get repeats both steps, and a
 * null interceptor throws NullPointerException.
 */
package com.prirovia.gateway.di.network;

import com.moczul.ok2curl.CurlInterceptor;
import com.moczul.ok2curl.logger.Loggable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurlInterceptorProvider implements Factory<CurlInterceptor> {
  private final AppModule module;

  /**
   * The Loggable binding passed to create decides where the interceptor's curl commands are
   * written.
   */
  private final Provider<Loggable> loggableProvider;

  public CurlInterceptorProvider(AppModule module, Provider<Loggable> loggableProvider) {
    this.module = module;
    this.loggableProvider = loggableProvider;
  }

  @Override
  public CurlInterceptor get() {
    return provideCurlInterceptor(module, loggableProvider.get());
  }

  public static CurlInterceptorProvider create(AppModule module,
      Provider<Loggable> loggableProvider) {
    return new CurlInterceptorProvider(module, loggableProvider);
  }

  public static CurlInterceptor provideCurlInterceptor(AppModule instance, Loggable loggable) {
    return Preconditions.checkNotNull(instance.provideCurlInterceptor(loggable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
