/*
 * Builds GatewayRepository objects for Dagger from four providers: the gateway API, the session
 * config, a ConfigRepository and an auth service. Nothing is resolved at construction. Each get()
 * call asks every provider once and passes the four values to newInstance, which invokes the
 * GatewayRepository constructor. create and the public constructor are interchangeable ways to
 * build the factory itself.
 */
package com.prirovia.gateway.config.source;

import com.prirovia.gateway.config.SessionConfig;
import com.prirovia.gateway.data.ConfigRepository;
import com.prirovia.gateway.network.api.GatewayApi;
import com.prirovia.gateway.network.service.AuthService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigSourceFactory implements Factory<GatewayRepository> {
  private final Provider<GatewayApi> gatewayApiServiceProvider;

  private final Provider<SessionConfig> sessionConfigProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<AuthService> authServiceProvider;

  public ConfigSourceFactory(Provider<GatewayApi> gatewayApiServiceProvider,
      Provider<SessionConfig> sessionConfigProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<AuthService> authServiceProvider) {
    this.gatewayApiServiceProvider = gatewayApiServiceProvider;
    this.sessionConfigProvider = sessionConfigProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public GatewayRepository get() {
    // Java evaluates these arguments left to right, so the gateway API provider is resolved first
    // and the auth service provider last. An exception from any of them stops construction before
    // a GatewayRepository exists.
    return newInstance(gatewayApiServiceProvider.get(), sessionConfigProvider.get(), configRepositoryProvider.get(), authServiceProvider.get());
  }

  public static ConfigSourceFactory create(Provider<GatewayApi> gatewayApiServiceProvider,
      Provider<SessionConfig> sessionConfigProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<AuthService> authServiceProvider) {
    return new ConfigSourceFactory(gatewayApiServiceProvider, sessionConfigProvider, configRepositoryProvider, authServiceProvider);
  }

  public static GatewayRepository newInstance(GatewayApi gatewayApiService,
      SessionConfig sessionConfig, ConfigRepository configRepository, AuthService authService) {
    return new GatewayRepository(gatewayApiService, sessionConfig, configRepository, authService);
  }
}
