package com.prirovia.gateway.config.service;

import com.prirovia.gateway.config.source.GatewayRepository;
import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for BrokerChooserViewModel. Each get() builds a new instance from the current
 * ConfigRepository and GatewayRepository.
 */
public final class ConfigServiceFactory implements Factory<BrokerChooserViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> configSourceProvider;

  public ConfigServiceFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> configSourceProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.configSourceProvider = configSourceProvider;
  }

  @Override
  public BrokerChooserViewModel get() {
    return newInstance(configRepositoryProvider.get(), configSourceProvider.get());
  }

  public static ConfigServiceFactory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> configSourceProvider) {
    return new ConfigServiceFactory(configRepositoryProvider, configSourceProvider);
  }

  /**
   * Direct constructor call with no null checks. The argument order follows the constructor.
   */
  public static BrokerChooserViewModel newInstance(ConfigRepository configRepository,
      GatewayRepository configSource) {
    return new BrokerChooserViewModel(configRepository, configSource);
  }
}
