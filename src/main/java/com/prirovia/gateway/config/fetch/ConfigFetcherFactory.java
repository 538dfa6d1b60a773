package com.prirovia.gateway.config.fetch;

import com.prirovia.gateway.config.source.GatewayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ConfigFetcher. Its only dependency is GatewayRepository, which is resolved on
 * each get().
 */
public final class ConfigFetcherFactory implements Factory<ConfigFetcher> {
  private final Provider<GatewayRepository> configSourceProvider;

  public ConfigFetcherFactory(Provider<GatewayRepository> configSourceProvider) {
    this.configSourceProvider = configSourceProvider;
  }

  @Override
  public ConfigFetcher get() {
    return newInstance(configSourceProvider.get());
  }

  public static ConfigFetcherFactory create(Provider<GatewayRepository> configSourceProvider) {
    return new ConfigFetcherFactory(configSourceProvider);
  }

  public static ConfigFetcher newInstance(GatewayRepository configSource) {
    return new ConfigFetcher(configSource);
  }
}
