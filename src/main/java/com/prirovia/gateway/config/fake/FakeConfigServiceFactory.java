/*
 * Supplies TransactionStatusViewModel objects to Dagger through the Factory interface, using
 * providers for a ConfigRepository and a GatewayRepository. Each get() call pulls one value from
 * each provider and hands both to newInstance, which calls the view model's constructor, so every
 * call yields a new view model.
 */
package com.prirovia.gateway.config.fake;

import com.prirovia.gateway.config.source.GatewayRepository;
import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FakeConfigServiceFactory implements Factory<TransactionStatusViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  public FakeConfigServiceFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
  }

  @Override
  public TransactionStatusViewModel get() {
    // The providers are asked here rather than in the constructor, so the dependencies are
    // resolved lazily on each request.
    return newInstance(configRepositoryProvider.get(), gatewayRepositoryProvider.get());
  }

  public static FakeConfigServiceFactory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    return new FakeConfigServiceFactory(configRepositoryProvider, gatewayRepositoryProvider);
  }

  public static TransactionStatusViewModel newInstance(ConfigRepository configRepository,
      GatewayRepository gatewayRepository) {
    return new TransactionStatusViewModel(configRepository, gatewayRepository);
  }
}
