package com.prirovia.gateway.di.network;

import com.prirovia.gateway.config.SessionConfig;
import com.prirovia.gateway.data.ConfigRepository;
import com.prirovia.gateway.network.api.ApiMarker;
import com.prirovia.gateway.network.api.ConfigApi;
import com.prirovia.gateway.network.api.GatewayApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Assembles ConfigRepository from the config API, session config, GatewayApi and ApiMarker; each
 * get() resolves all four inputs.
 */
public final class ConfigRepositoryProvider implements Factory<ConfigRepository> {
  private final NetworkModule module;

  private final Provider<ConfigApi> apiProvider;

  private final Provider<SessionConfig> appConfigProvider;

  private final Provider<GatewayApi> cacheProvider;

  private final Provider<ApiMarker> serviceProvider;

  public ConfigRepositoryProvider(NetworkModule module, Provider<ConfigApi> apiProvider,
      Provider<SessionConfig> appConfigProvider, Provider<GatewayApi> cacheProvider,
      Provider<ApiMarker> serviceProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.appConfigProvider = appConfigProvider;
    this.cacheProvider = cacheProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ConfigRepository get() {
    // The four dependencies resolve left to right, so a failure in an earlier provider stops the
    // later ones from running.
    return provideConfigRepository(module, apiProvider.get(), appConfigProvider.get(), cacheProvider.get(), serviceProvider.get());
  }

  public static ConfigRepositoryProvider create(NetworkModule module,
      Provider<ConfigApi> apiProvider, Provider<SessionConfig> appConfigProvider,
      Provider<GatewayApi> cacheProvider, Provider<ApiMarker> serviceProvider) {
    return new ConfigRepositoryProvider(module, apiProvider, appConfigProvider, cacheProvider, serviceProvider);
  }

  /**
   * Parameter order must match NetworkModule.provideConfigRepository; ConfigApi and GatewayApi
   * types differ, so swaps fail to compile, but the naming cache/service stays as given.
   */
  public static ConfigRepository provideConfigRepository(NetworkModule instance, ConfigApi api,
      SessionConfig appConfig, GatewayApi cache, ApiMarker service) {
    // A null repository from the module throws NullPointerException here.
    return Preconditions.checkNotNull(instance.provideConfigRepository(api, appConfig, cache, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
