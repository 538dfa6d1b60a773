/*
 * Exposes the Retrofit instance built by NetworkModule2 to Dagger. The module object is held
 * directly, while the OkHttpClient, the Gson converter factory and the coroutine call adapter
 * factory come through providers that are resolved only when get() runs. get() passes all three,
 * with the module, to the static provideRetrofit, which calls the module method and guards its
 * result against null.
 */
package com.prirovia.gateway.di.network;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Factory<Retrofit> {
  /**
   * Unlike the other dependencies, this is a concrete module instance rather than a Provider, so
   * it is fixed when the factory is built.
   */
  private final NetworkModule2 module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider;

  public RetrofitFactory(NetworkModule2 module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.coroutineCallAdapterFactoryProvider = coroutineCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, okHttpClientProvider.get(), gsonConverterFactoryProvider.get(), coroutineCallAdapterFactoryProvider.get());
  }

  public static RetrofitFactory create(NetworkModule2 module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider) {
    return new RetrofitFactory(module, okHttpClientProvider, gsonConverterFactoryProvider, coroutineCallAdapterFactoryProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule2 instance, OkHttpClient okHttpClient,
      GsonConverterFactory gsonConverterFactory,
      CoroutineCallAdapterFactory coroutineCallAdapterFactory) {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null, so get() never yields a null Retrofit.
    return Preconditions.checkNotNull(instance.provideRetrofit(okHttpClient, gsonConverterFactory, coroutineCallAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
