/*
 * Creates NetworkModule's Retrofit from an OkHttpClient, a Gson converter factory and a coroutine
 * call adapter factory, each obtained from a Provider at get time. Its shape matches the
 * ApiModule-based Retrofit factory in this package; the two differ in which module's
 * provideRetrofit runs, and which client the module receives depends on the Provider passed to
 * create.
 */
package com.prirovia.gateway.di.network;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitProvider implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonProvider;

  private final Provider<CoroutineCallAdapterFactory> callAdapterProvider;

  public RetrofitProvider(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonProvider,
      Provider<CoroutineCallAdapterFactory> callAdapterProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.callAdapterProvider = callAdapterProvider;
  }

  @Override
  public Retrofit get() {
    // No instance is kept; each get resolves all three Providers and calls the module again.
    return provideRetrofit(module, clientProvider.get(), gsonProvider.get(), callAdapterProvider.get());
  }

  public static RetrofitProvider create(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonProvider,
      Provider<CoroutineCallAdapterFactory> callAdapterProvider) {
    return new RetrofitProvider(module, clientProvider, gsonProvider, callAdapterProvider);
  }

  /**
   * A null Retrofit from the module throws NullPointerException.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient client,
      GsonConverterFactory gson, CoroutineCallAdapterFactory callAdapter) {
    return Preconditions.checkNotNull(instance.provideRetrofit(client, gson, callAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
