/*
 * Produces an ApiMarker by passing a Retrofit, fetched from its Provider on each get, to
 * ApiModule.provideApiMarker; this class keeps no instance, so every get repeats the module call.
 */
package com.prirovia.gateway.di.network;

import com.prirovia.gateway.network.api.ApiMarker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConfigServiceProvider implements Factory<ApiMarker> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ConfigServiceProvider(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiMarker get() {
    return provideApiMarker(module, retrofitProvider.get());
  }

  public static ConfigServiceProvider create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ConfigServiceProvider(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold the module and a Retrofit; a null ApiMarker throws
   * NullPointerException.
   */
  public static ApiMarker provideApiMarker(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideApiMarker(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
