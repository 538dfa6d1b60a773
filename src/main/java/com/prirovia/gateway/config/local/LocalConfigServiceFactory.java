/*
 * Supplies GatewayUrlProvider objects to Dagger through the Factory interface. The two stored
 * providers are read only inside get(), which passes one ConfigRepository and one
 * GatewayRepository to newInstance. newInstance then calls the GatewayUrlProvider constructor, so
 * each get() returns a distinct object.
 */
package com.prirovia.gateway.config.local;

import com.prirovia.gateway.config.source.GatewayRepository;
import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalConfigServiceFactory implements Factory<GatewayUrlProvider> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  public LocalConfigServiceFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
  }

  @Override
  public GatewayUrlProvider get() {
    return newInstance(configRepositoryProvider.get(), gatewayRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor that does no checks of its own, so a null provider shows
   * up only when get() dereferences it.
   */
  public static LocalConfigServiceFactory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    return new LocalConfigServiceFactory(configRepositoryProvider, gatewayRepositoryProvider);
  }

  public static GatewayUrlProvider newInstance(ConfigRepository configRepository,
      GatewayRepository gatewayRepository) {
    return new GatewayUrlProvider(configRepository, gatewayRepository);
  }
}
