/*
 * Exposes the AuthService from NetworkModule2 to Dagger. get() resolves the SessionConfig at call
 * time and passes it, with the stored module, to provideAuthService. That method delegates to the
 * module's own provideAuthService and rejects a null result.
 */
package com.prirovia.gateway.di.network;

import com.prirovia.gateway.config.SessionConfig;
import com.prirovia.gateway.network.service.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GatewayServiceFactory implements Factory<AuthService> {
  private final NetworkModule2 module;

  private final Provider<SessionConfig> sessionConfigProvider;

  public GatewayServiceFactory(NetworkModule2 module,
      Provider<SessionConfig> sessionConfigProvider) {
    this.module = module;
    this.sessionConfigProvider = sessionConfigProvider;
  }

  @Override
  public AuthService get() {
    return provideAuthService(module, sessionConfigProvider.get());
  }

  public static GatewayServiceFactory create(NetworkModule2 module,
      Provider<SessionConfig> sessionConfigProvider) {
    return new GatewayServiceFactory(module, sessionConfigProvider);
  }

  public static AuthService provideAuthService(NetworkModule2 instance,
      SessionConfig sessionConfig) {
    // A null from the module throws NullPointerException with this message instead of being handed
    // on to code that depends on AuthService.
    return Preconditions.checkNotNull(instance.provideAuthService(sessionConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
