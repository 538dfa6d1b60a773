/*
 * Supplies the Gson converter factory by calling AppModule.provideGsonConverterFactory, which
 * takes no arguments, on every get; no instance is kept, and a null from the module raises
 * NullPointerException with the message given.
 */
package com.prirovia.gateway.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterProvider implements Factory<GsonConverterFactory> {
  private final AppModule module;

  public GsonConverterProvider(AppModule module) {
    this.module = module;
  }

  public static GsonConverterFactory provideGsonConverterFactory(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory(module);
  }

  public static GsonConverterProvider create(AppModule module) {
    return new GsonConverterProvider(module);
  }
}
