/*
 * Builds NetworkModule's OkHttpClient from a general Interceptor plus the curl and HTTP logging
 * interceptors, each pulled from its Provider when get runs. Nothing is retained, so every get
 * calls NetworkModule.provideOkHttpClient again with whatever the providers return at that moment.
 */
package com.prirovia.gateway.di.network;

import com.moczul.ok2curl.CurlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientProvider implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Interceptor> interceptorProvider;

  private final Provider<CurlInterceptor> curlProvider;

  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public OkHttpClientProvider(NetworkModule module, Provider<Interceptor> interceptorProvider,
      Provider<CurlInterceptor> curlProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.curlProvider = curlProvider;
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers resolve in argument order, the general interceptor first; a throw from any one of
    // them skips the module call.
    return provideOkHttpClient(module, interceptorProvider.get(), curlProvider.get(), loggingProvider.get());
  }

  public static OkHttpClientProvider create(NetworkModule module,
      Provider<Interceptor> interceptorProvider, Provider<CurlInterceptor> curlProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    return new OkHttpClientProvider(module, interceptorProvider, curlProvider, loggingProvider);
  }

  /**
   * A null client from the module throws NullPointerException with the message shown.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule instance, Interceptor interceptor,
      CurlInterceptor curl, HttpLoggingInterceptor logging) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(interceptor, curl, logging), "Cannot return null from a non-@Nullable @Provides method");
  }
}
