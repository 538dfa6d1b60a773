/*
 * Lets Dagger build a ConfigFetcher from a GatewayRepository provider. get() resolves the
 * repository at call time and delegates to newInstance, which callers can also use directly with a
 * repository they already hold.
 */
package com.prirovia.gateway.config.fetch;

import com.prirovia.gateway.config.source.GatewayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigFetcherFactory implements Factory<ConfigFetcher> {
  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  public ConfigFetcherFactory(Provider<GatewayRepository> gatewayRepositoryProvider) {
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
  }

  @Override
  public ConfigFetcher get() {
    return newInstance(gatewayRepositoryProvider.get());
  }

  public static ConfigFetcherFactory create(Provider<GatewayRepository> gatewayRepositoryProvider) {
    return new ConfigFetcherFactory(gatewayRepositoryProvider);
  }

  /**
   * Returns a new ConfigFetcher on every call.
   */
  public static ConfigFetcher newInstance(GatewayRepository gatewayRepository) {
    return new ConfigFetcher(gatewayRepository);
  }
}
