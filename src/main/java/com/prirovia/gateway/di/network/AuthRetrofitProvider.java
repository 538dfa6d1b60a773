/*
 * Creates a Retrofit via ApiModule.provideRetrofit from an OkHttpClient, a Gson converter factory
 * and a coroutine call adapter factory, each fetched from its Provider at get time. The
 * OkHttpClient provider is whichever binding the caller passes to create; nothing here ties it to
 * a particular client, and no instance is kept between calls.
 */
package com.prirovia.gateway.di.network;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AuthRetrofitProvider implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonProvider;

  private final Provider<CoroutineCallAdapterFactory> callAdapterProvider;

  public AuthRetrofitProvider(ApiModule module, Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonProvider,
      Provider<CoroutineCallAdapterFactory> callAdapterProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.callAdapterProvider = callAdapterProvider;
  }

  @Override
  public Retrofit get() {
    // All three dependencies are resolved before the module is called, in client, converter,
    // adapter order.
    return provideRetrofit(module, clientProvider.get(), gsonProvider.get(), callAdapterProvider.get());
  }

  public static AuthRetrofitProvider create(ApiModule module,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonProvider,
      Provider<CoroutineCallAdapterFactory> callAdapterProvider) {
    return new AuthRetrofitProvider(module, clientProvider, gsonProvider, callAdapterProvider);
  }

  /**
   * Static entry for callers already holding the three objects; a null Retrofit from the module
   * raises NullPointerException.
   */
  public static Retrofit provideRetrofit(ApiModule instance, OkHttpClient client,
      GsonConverterFactory gson, CoroutineCallAdapterFactory callAdapter) {
    return Preconditions.checkNotNull(instance.provideRetrofit(client, gson, callAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
