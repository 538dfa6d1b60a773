/*
 * Supplies ConfigRepositoryImp instances to Dagger from providers of a ConfigApi, a GatewayApi, a
 * SessionConfig and an ApiMarker. The constructor stores the providers without resolving them.
 * get() pulls one value from each and hands them to newInstance, which calls the
 * ConfigRepositoryImp constructor with the parameters in the same order. newInstance can also be
 * called directly with objects that are already built.
 */
package com.prirovia.gateway.data;

import com.prirovia.gateway.network.api.ConfigApi;
import com.prirovia.gateway.network.api.ApiMarker;
import com.prirovia.gateway.network.api.GatewayApi;
import com.prirovia.gateway.config.SessionConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigRepositoryImp_Factory implements Factory<ConfigRepositoryImp> {
  private final Provider<ConfigApi> configApiServiceProvider;

  private final Provider<GatewayApi> gatewayApiServiceProvider;

  private final Provider<SessionConfig> sessionConfigProvider;

  /**
   * Resolved last in get(), because Java evaluates the newInstance arguments left to right.
   */
  private final Provider<ApiMarker> apiMarkerProvider;

  public ConfigRepositoryImp_Factory(Provider<ConfigApi> configApiServiceProvider,
      Provider<GatewayApi> gatewayApiServiceProvider,
      Provider<SessionConfig> sessionConfigProvider,
      Provider<ApiMarker> apiMarkerProvider) {
    this.configApiServiceProvider = configApiServiceProvider;
    this.gatewayApiServiceProvider = gatewayApiServiceProvider;
    this.sessionConfigProvider = sessionConfigProvider;
    this.apiMarkerProvider = apiMarkerProvider;
  }

  @Override
  public ConfigRepositoryImp get() {
    // Each call creates a new ConfigRepositoryImp, and if any provider throws, the repository is
    // not built.
    return newInstance(configApiServiceProvider.get(), gatewayApiServiceProvider.get(), sessionConfigProvider.get(), apiMarkerProvider.get());
  }

  public static ConfigRepositoryImp_Factory create(
      Provider<ConfigApi> configApiServiceProvider,
      Provider<GatewayApi> gatewayApiServiceProvider,
      Provider<SessionConfig> sessionConfigProvider,
      Provider<ApiMarker> apiMarkerProvider) {
    return new ConfigRepositoryImp_Factory(configApiServiceProvider, gatewayApiServiceProvider, sessionConfigProvider, apiMarkerProvider);
  }

  public static ConfigRepositoryImp newInstance(ConfigApi configApiService,
      GatewayApi gatewayApiService, SessionConfig sessionConfig, ApiMarker apiMarker) {
    return new ConfigRepositoryImp(configApiService, gatewayApiService, sessionConfig, apiMarker);
  }
}
