package com.prirovia.gateway.config.remote;

import com.prirovia.gateway.config.source.GatewayRepository;
import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for RemoteConfigService. It builds a new instance on every get() from both
 * repository providers.
 */
public final class RemoteConfigServiceFactory implements Factory<RemoteConfigService> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> configSourceProvider;

  public RemoteConfigServiceFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> configSourceProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.configSourceProvider = configSourceProvider;
  }

  @Override
  public RemoteConfigService get() {
    return newInstance(configRepositoryProvider.get(), configSourceProvider.get());
  }

  public static RemoteConfigServiceFactory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> configSourceProvider) {
    return new RemoteConfigServiceFactory(configRepositoryProvider, configSourceProvider);
  }

  /**
   * Constructs the service directly. The arguments are passed through unchanged and unchecked.
   */
  public static RemoteConfigService newInstance(ConfigRepository configRepository,
      GatewayRepository configSource) {
    return new RemoteConfigService(configRepository, configSource);
  }
}
