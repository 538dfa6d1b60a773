/*
 * Produces AuthApi by calling ApiModule.provideAuthApi on each get, without caching; the module
 * call takes no arguments, and a null return fails with NullPointerException through
 * Preconditions.checkNotNull.
 */
package com.prirovia.gateway.di.network;

import com.prirovia.gateway.remote.auth.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthApiProvider implements Factory<AuthApi> {
  private final ApiModule module;

  public AuthApiProvider(ApiModule module) {
    this.module = module;
  }

  public static AuthApi provideAuthApi(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideAuthApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AuthApi get() {
    return provideAuthApi(module);
  }

  public static AuthApiProvider create(ApiModule module) {
    return new AuthApiProvider(module);
  }
}
