package com.prirovia.gateway.config.fake;

import com.prirovia.gateway.config.source.GatewayRepository;
import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that returns TransactionStatusViewModel, despite the class name. It builds a new
 * instance on every get().
 */
public final class FakeConfigServiceFactory implements Factory<TransactionStatusViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> configSourceProvider;

  public FakeConfigServiceFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> configSourceProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.configSourceProvider = configSourceProvider;
  }

  @Override
  public TransactionStatusViewModel get() {
    return newInstance(configRepositoryProvider.get(), configSourceProvider.get());
  }

  public static FakeConfigServiceFactory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> configSourceProvider) {
    return new FakeConfigServiceFactory(configRepositoryProvider, configSourceProvider);
  }

  /**
   * Builds the view model straight from the given repositories, with no null checks.
   */
  public static TransactionStatusViewModel newInstance(ConfigRepository configRepository,
      GatewayRepository configSource) {
    return new TransactionStatusViewModel(configRepository, configSource);
  }
}
