package com.prirovia.gateway.data;

import com.prirovia.gateway.network.api.ConfigApi;
import com.prirovia.gateway.network.api.ApiMarker;
import com.prirovia.gateway.network.api.GatewayApi;
import com.prirovia.gateway.config.SessionConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ConfigRepositoryImp. It resolves all four providers on every get() and does
 * no scoping of its own.
 */
public final class ConfigRepositoryImp_Factory implements Factory<ConfigRepositoryImp> {
  private final Provider<ConfigApi> configApiServiceProvider;

  private final Provider<GatewayApi> gatewayApiServiceProvider;

  private final Provider<SessionConfig> sessionManagerProvider;

  private final Provider<ApiMarker> fakeApiServiceProvider;

  public ConfigRepositoryImp_Factory(Provider<ConfigApi> configApiServiceProvider,
      Provider<GatewayApi> gatewayApiServiceProvider,
      Provider<SessionConfig> sessionManagerProvider,
      Provider<ApiMarker> fakeApiServiceProvider) {
    this.configApiServiceProvider = configApiServiceProvider;
    this.gatewayApiServiceProvider = gatewayApiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.fakeApiServiceProvider = fakeApiServiceProvider;
  }

  @Override
  public ConfigRepositoryImp get() {
    // The argument order must match the ConfigRepositoryImp constructor. Two of the arguments are
    // API interfaces, so a swap would be caught only where their types differ.
    return newInstance(configApiServiceProvider.get(), gatewayApiServiceProvider.get(), sessionManagerProvider.get(), fakeApiServiceProvider.get());
  }

  public static ConfigRepositoryImp_Factory create(
      Provider<ConfigApi> configApiServiceProvider,
      Provider<GatewayApi> gatewayApiServiceProvider,
      Provider<SessionConfig> sessionManagerProvider,
      Provider<ApiMarker> fakeApiServiceProvider) {
    return new ConfigRepositoryImp_Factory(configApiServiceProvider, gatewayApiServiceProvider, sessionManagerProvider, fakeApiServiceProvider);
  }

  /**
   * Builds the repository directly, with no null checks on the arguments, so tests can call it
   * without providers.
   */
  public static ConfigRepositoryImp newInstance(ConfigApi configApiService,
      GatewayApi gatewayApiService, SessionConfig sessionManager, ApiMarker fakeApiService) {
    return new ConfigRepositoryImp(configApiService, gatewayApiService, sessionManager, fakeApiService);
  }
}
