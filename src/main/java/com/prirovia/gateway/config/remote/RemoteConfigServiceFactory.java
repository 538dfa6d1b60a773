/*
 * Builds RemoteConfigService instances for Dagger from a ConfigRepository provider and a
 * GatewayRepository provider. get() reads both providers in argument order and forwards the values
 * to newInstance, the single place that calls the RemoteConfigService constructor, so the provider
 * path and any direct caller of newInstance construct the service the same way.
 */
package com.prirovia.gateway.config.remote;

import com.prirovia.gateway.config.source.GatewayRepository;
import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteConfigServiceFactory implements Factory<RemoteConfigService> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  public RemoteConfigServiceFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
  }

  @Override
  public RemoteConfigService get() {
    // Every call produces a fresh service, and whether the two repositories are shared depends on
    // how their providers are scoped.
    return newInstance(configRepositoryProvider.get(), gatewayRepositoryProvider.get());
  }

  public static RemoteConfigServiceFactory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    return new RemoteConfigServiceFactory(configRepositoryProvider, gatewayRepositoryProvider);
  }

  public static RemoteConfigService newInstance(ConfigRepository configRepository,
      GatewayRepository gatewayRepository) {
    return new RemoteConfigService(configRepository, gatewayRepository);
  }
}
