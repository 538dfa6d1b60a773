package com.prirovia.gateway.di.network;

import com.prirovia.gateway.config.SessionConfig;
import com.prirovia.gateway.network.service.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that builds an AuthService from NetworkModule2, taking a fresh SessionConfig from
 * its provider on each call to get().
 */
public final class GatewayServiceFactory implements Factory<AuthService> {
  private final NetworkModule2 module;

  private final Provider<SessionConfig> sessionManagerProvider;

  public GatewayServiceFactory(NetworkModule2 module,
      Provider<SessionConfig> sessionManagerProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public AuthService get() {
    return provideAuthService(module, sessionManagerProvider.get());
  }

  public static GatewayServiceFactory create(NetworkModule2 module,
      Provider<SessionConfig> sessionManagerProvider) {
    return new GatewayServiceFactory(module, sessionManagerProvider);
  }

  /**
   * Static entry point for direct calls. A null from the module method fails here with a
   * NullPointerException rather than being injected.
   */
  public static AuthService provideAuthService(NetworkModule2 instance,
      SessionConfig sessionManager) {
    return Preconditions.checkNotNull(instance.provideAuthService(sessionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
