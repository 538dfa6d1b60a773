package com.prirovia.gateway.di.network;

import com.prirovia.gateway.network.api.GatewayApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Creates GatewayApi from a Retrofit; this is the instance ConfigRepositoryProvider receives as
 * its gatewayApi argument.
 */
public final class ConfigCacheProvider implements Factory<GatewayApi> {
  private final NetworkModule2 module;

  private final Provider<Retrofit> retrofitProvider;

  public ConfigCacheProvider(NetworkModule2 module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GatewayApi get() {
    // Retrofit is resolved at call time, so scoping of that binding decides sharing.
    return provideGatewayApi(module, retrofitProvider.get());
  }

  public static ConfigCacheProvider create(NetworkModule2 module,
      Provider<Retrofit> retrofitProvider) {
    return new ConfigCacheProvider(module, retrofitProvider);
  }

  /**
   * GatewayApi comes from NetworkModule2 and its own Retrofit binding.
   */
  public static GatewayApi provideGatewayApi(NetworkModule2 instance, Retrofit retrofit) {
    // A null GatewayApi throws NullPointerException here.
    return Preconditions.checkNotNull(instance.provideGatewayApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
