package com.prirovia.gateway.config.source;

import com.prirovia.gateway.config.SessionConfig;
import com.prirovia.gateway.data.ConfigRepository;
import com.prirovia.gateway.network.api.GatewayApi;
import com.prirovia.gateway.network.service.AuthService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that returns GatewayRepository, despite the factory's name. Each get() pulls the
 * API, the session, the repository and the AuthService afresh.
 */
public final class ConfigSourceFactory implements Factory<GatewayRepository> {
  private final Provider<GatewayApi> gatewayApiServiceProvider;

  private final Provider<SessionConfig> sessionManagerProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<AuthService> gatewayProvider;

  public ConfigSourceFactory(Provider<GatewayApi> gatewayApiServiceProvider,
      Provider<SessionConfig> sessionManagerProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<AuthService> gatewayProvider) {
    this.gatewayApiServiceProvider = gatewayApiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public GatewayRepository get() {
    // The AuthService comes from its provider, which may be GatewayServiceFactory. That means
    // SessionConfig can be resolved twice in one call.
    return newInstance(gatewayApiServiceProvider.get(), sessionManagerProvider.get(), configRepositoryProvider.get(), gatewayProvider.get());
  }

  public static ConfigSourceFactory create(Provider<GatewayApi> gatewayApiServiceProvider,
      Provider<SessionConfig> sessionManagerProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<AuthService> gatewayProvider) {
    return new ConfigSourceFactory(gatewayApiServiceProvider, sessionManagerProvider, configRepositoryProvider, gatewayProvider);
  }

  public static GatewayRepository newInstance(GatewayApi gatewayApiService,
      SessionConfig sessionManager, ConfigRepository configRepository, AuthService gateway) {
    return new GatewayRepository(gatewayApiService, sessionManager, configRepository, gateway);
  }
}
