package com.prirovia.gateway.config.local;

import com.prirovia.gateway.config.source.GatewayRepository;
import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that returns GatewayUrlProvider, whatever the class name suggests. Each get()
 * yields a new instance.
 */
public final class LocalConfigServiceFactory implements Factory<GatewayUrlProvider> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> configSourceProvider;

  public LocalConfigServiceFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> configSourceProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.configSourceProvider = configSourceProvider;
  }

  @Override
  public GatewayUrlProvider get() {
    return newInstance(configRepositoryProvider.get(), configSourceProvider.get());
  }

  public static LocalConfigServiceFactory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> configSourceProvider) {
    return new LocalConfigServiceFactory(configRepositoryProvider, configSourceProvider);
  }

  /**
   * Direct construction with no checks, in the constructor's argument order.
   */
  public static GatewayUrlProvider newInstance(ConfigRepository configRepository,
      GatewayRepository configSource) {
    return new GatewayUrlProvider(configRepository, configSource);
  }
}
