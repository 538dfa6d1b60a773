/*
 * Supplies the coroutine call adapter factory from AppModule.provideCallAdapterFactory, calling
 * the module anew on each get because nothing is cached here. The module method takes no
 * arguments, so this class needs no Providers; a null result throws NullPointerException via
 * Preconditions.
 */
package com.prirovia.gateway.di.network;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoroutineAdapterFactoryProvider implements Factory<CoroutineCallAdapterFactory> {
  private final AppModule module;

  public CoroutineAdapterFactoryProvider(AppModule module) {
    this.module = module;
  }

  public static CoroutineCallAdapterFactory provideCallAdapterFactory(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CoroutineCallAdapterFactory get() {
    return provideCallAdapterFactory(module);
  }

  public static CoroutineAdapterFactoryProvider create(AppModule module) {
    return new CoroutineAdapterFactoryProvider(module);
  }
}
