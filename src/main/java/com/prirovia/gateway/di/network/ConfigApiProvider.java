/*
 * Turns a Retrofit into a ConfigApi through NetworkModule.provideConfigApi; get pulls the Retrofit
 * from its Provider each time and returns whatever the module builds, throwing
 * NullPointerException if that is null.
 */
package com.prirovia.gateway.di.network;

import com.prirovia.gateway.network.api.ConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConfigApiProvider implements Factory<ConfigApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ConfigApiProvider(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigApi get() {
    // The Retrofit is resolved per call, so its own provider decides whether the same instance is
    // reused.
    return provideConfigApi(module, retrofitProvider.get());
  }

  public static ConfigApiProvider create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ConfigApiProvider(module, retrofitProvider);
  }

  public static ConfigApi provideConfigApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideConfigApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
