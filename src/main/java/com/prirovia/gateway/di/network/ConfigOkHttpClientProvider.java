/*
 * Resolves its three inputs from Providers on each get and hands them to
 * NetworkModule2.provideOkHttpClient, returning the module's result afresh every call since this
 * class caches nothing. It has the same shape as the other two OkHttpClient factories in this
 * package, differing in module type and in its first argument, an AuthService instead of an
 * AuthApi or Interceptor.
 */
package com.prirovia.gateway.di.network;

import com.moczul.ok2curl.CurlInterceptor;
import com.prirovia.gateway.network.service.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds NetworkModule2's OkHttpClient from AuthService plus the shared curl and logging
 * interceptors.
 */
public final class ConfigOkHttpClientProvider implements Factory<OkHttpClient> {
  private final NetworkModule2 module;

  private final Provider<AuthService> serviceProvider;

  private final Provider<CurlInterceptor> curlProvider;

  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public ConfigOkHttpClientProvider(NetworkModule2 module, Provider<AuthService> serviceProvider,
      Provider<CurlInterceptor> curlProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.curlProvider = curlProvider;
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    // The AuthService is resolved before the interceptors; if its provider throws, the
    // interceptors are never requested.
    return provideOkHttpClient(module, serviceProvider.get(), curlProvider.get(), loggingProvider.get());
  }

  public static ConfigOkHttpClientProvider create(NetworkModule2 module,
      Provider<AuthService> serviceProvider, Provider<CurlInterceptor> curlProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    return new ConfigOkHttpClientProvider(module, serviceProvider, curlProvider, loggingProvider);
  }

  /**
   * A null client from NetworkModule2 triggers NullPointerException with the message below.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule2 instance, AuthService service,
      CurlInterceptor curl, HttpLoggingInterceptor logging) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(service, curl, logging), "Cannot return null from a non-@Nullable @Provides method");
  }
}
