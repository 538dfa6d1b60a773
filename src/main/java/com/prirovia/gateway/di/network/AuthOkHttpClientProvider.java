/*
 * Builds an OkHttpClient through ApiModule from three inputs: an AuthApi, a curl-logging
 * interceptor and an HTTP logging interceptor. Each input comes from its own Provider, resolved
 * anew on every get, and the module method runs again each time, so this class holds no client
 * itself.
 */
package com.prirovia.gateway.di.network;

import com.moczul.ok2curl.CurlInterceptor;
import com.prirovia.gateway.remote.auth.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class AuthOkHttpClientProvider implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<AuthApi> apiProvider;

  private final Provider<CurlInterceptor> curlProvider;

  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public AuthOkHttpClientProvider(ApiModule module, Provider<AuthApi> apiProvider,
      Provider<CurlInterceptor> curlProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.curlProvider = curlProvider;
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    // The three providers are resolved left to right before the module runs, so a failure in any
    // of them stops the build before a client exists.
    return provideOkHttpClient(module, apiProvider.get(), curlProvider.get(), loggingProvider.get());
  }

  public static AuthOkHttpClientProvider create(ApiModule module, Provider<AuthApi> apiProvider,
      Provider<CurlInterceptor> curlProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    return new AuthOkHttpClientProvider(module, apiProvider, curlProvider, loggingProvider);
  }

  /**
   * A null from ApiModule.provideOkHttpClient throws NullPointerException with the message shown
   * rather than handing a null client onward.
   */
  public static OkHttpClient provideOkHttpClient(ApiModule instance, AuthApi api,
      CurlInterceptor curl, HttpLoggingInterceptor logging) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(api, curl, logging), "Cannot return null from a non-@Nullable @Provides method");
  }
}
