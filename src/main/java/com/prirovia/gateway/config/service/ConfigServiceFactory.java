/*
 * Produces BrokerChooserViewModel objects for Dagger from providers of ConfigRepository and
 * GatewayRepository. The constructor only stores the providers. get() resolves both and calls
 * newInstance, which invokes the view model constructor directly.
 */
package com.prirovia.gateway.config.service;

import com.prirovia.gateway.config.source.GatewayRepository;
import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigServiceFactory implements Factory<BrokerChooserViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  public ConfigServiceFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
  }

  @Override
  public BrokerChooserViewModel get() {
    return newInstance(configRepositoryProvider.get(), gatewayRepositoryProvider.get());
  }

  public static ConfigServiceFactory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    return new ConfigServiceFactory(configRepositoryProvider, gatewayRepositoryProvider);
  }

  /**
   * Usable without Dagger by passing repositories that are already built, and it returns a new
   * view model each time. The arguments follow the same order as the constructor.
   */
  public static BrokerChooserViewModel newInstance(ConfigRepository configRepository,
      GatewayRepository gatewayRepository) {
    return new BrokerChooserViewModel(configRepository, gatewayRepository);
  }
}
