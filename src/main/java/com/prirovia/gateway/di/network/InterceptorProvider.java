/*
 * Builds an OkHttp Interceptor from the SessionConfig via NetworkModule.provideInterceptor. The
 * config is read from its Provider at each get, so whatever that binding returns at call time is
 * what the module receives; a null interceptor throws NullPointerException.
 */
package com.prirovia.gateway.di.network;

import com.prirovia.gateway.config.SessionConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class InterceptorProvider implements Factory<Interceptor> {
  private final NetworkModule module;

  private final Provider<SessionConfig> appConfigProvider;

  public InterceptorProvider(NetworkModule module, Provider<SessionConfig> appConfigProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public Interceptor get() {
    return provideInterceptor(module, appConfigProvider.get());
  }

  public static InterceptorProvider create(NetworkModule module,
      Provider<SessionConfig> appConfigProvider) {
    return new InterceptorProvider(module, appConfigProvider);
  }

  /**
   * Static path for callers that already have the SessionConfig in hand.
   */
  public static Interceptor provideInterceptor(NetworkModule instance, SessionConfig appConfig) {
    return Preconditions.checkNotNull(instance.provideInterceptor(appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
