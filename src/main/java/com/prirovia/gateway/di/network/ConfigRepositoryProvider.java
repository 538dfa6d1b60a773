/*
 * Assembles a ConfigRepository from four dependencies, ConfigApi, SessionConfig, GatewayApi and
 * ApiMarker, each read from its Provider when get runs and passed to
 * NetworkModule.provideConfigRepository. The Providers are handed to create from outside, so which
 * Retrofit backs each API object depends on those bindings, not on this class. Nothing is stored
 * between calls, so each get asks the module again.
 */
package com.prirovia.gateway.di.network;

import com.prirovia.gateway.config.SessionConfig;
import com.prirovia.gateway.data.ConfigRepository;
import com.prirovia.gateway.network.api.ApiMarker;
import com.prirovia.gateway.network.api.ConfigApi;
import com.prirovia.gateway.network.api.GatewayApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigRepositoryProvider implements Factory<ConfigRepository> {
  private final NetworkModule module;

  private final Provider<ConfigApi> apiProvider;

  private final Provider<SessionConfig> appConfigProvider;

  private final Provider<GatewayApi> gatewayApiProvider;

  private final Provider<ApiMarker> apiMarkerProvider;

  public ConfigRepositoryProvider(NetworkModule module, Provider<ConfigApi> apiProvider,
      Provider<SessionConfig> appConfigProvider, Provider<GatewayApi> gatewayApiProvider,
      Provider<ApiMarker> apiMarkerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.appConfigProvider = appConfigProvider;
    this.gatewayApiProvider = gatewayApiProvider;
    this.apiMarkerProvider = apiMarkerProvider;
  }

  @Override
  public ConfigRepository get() {
    // Providers resolve in parameter order, api first; an exception from any of them aborts the
    // call before the module runs.
    return provideConfigRepository(module, apiProvider.get(), appConfigProvider.get(), gatewayApiProvider.get(), apiMarkerProvider.get());
  }

  public static ConfigRepositoryProvider create(NetworkModule module,
      Provider<ConfigApi> apiProvider, Provider<SessionConfig> appConfigProvider,
      Provider<GatewayApi> gatewayApiProvider, Provider<ApiMarker> apiMarkerProvider) {
    return new ConfigRepositoryProvider(module, apiProvider, appConfigProvider, gatewayApiProvider, apiMarkerProvider);
  }

  /**
   * Parameter order must match NetworkModule.provideConfigRepository; ConfigApi and GatewayApi
   * types differ, so swaps fail to compile.
   */
  public static ConfigRepository provideConfigRepository(NetworkModule instance, ConfigApi api,
      SessionConfig appConfig, GatewayApi gatewayApi, ApiMarker apiMarker) {
    // A null repository from the module throws NullPointerException here rather than reaching the
    // injection sites.
    return Preconditions.checkNotNull(instance.provideConfigRepository(api, appConfig, gatewayApi, apiMarker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
