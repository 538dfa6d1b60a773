/*
 * Returns the HttpLoggingInterceptor from AppModule.provideHttpLoggingInterceptor, invoking the
 * module on each get since this class stores nothing. Any logging level is chosen inside the
 * module, not here; a null result throws NullPointerException.
 */
package com.prirovia.gateway.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLoggingInterceptorProvider implements Factory<HttpLoggingInterceptor> {
  private final AppModule module;

  public HttpLoggingInterceptorProvider(AppModule module) {
    this.module = module;
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor(module);
  }

  public static HttpLoggingInterceptorProvider create(AppModule module) {
    return new HttpLoggingInterceptorProvider(module);
  }
}
