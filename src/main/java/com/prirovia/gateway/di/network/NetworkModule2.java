/*
 * Dagger module for the gateway stack. It builds one AuthService over the shared SessionConfig and
 * puts it first on an OkHttp client, ahead of curl and body logging. A Retrofit with Gson and
 * coroutine adapters sits on that client and creates GatewayApi, which NetworkModule also passes
 * into the config repository.
 */
package com.prirovia.gateway.di.network;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.moczul.ok2curl.CurlInterceptor;
import com.prirovia.gateway.config.SessionConfig;
import com.prirovia.gateway.network.api.GatewayApi;
import com.prirovia.gateway.network.service.AuthService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gateway stack: GatewayApi on a client whose AuthService adds the session headers and base URL.
 */
@Module
public class NetworkModule2 {
  @Provides
  @Singleton
  public AuthService provideAuthService(SessionConfig sessionConfig) {
    return new AuthService(sessionConfig);
  }

  @Provides
  @Singleton
  public OkHttpClient provideOkHttpClient(AuthService service, CurlInterceptor curl,
      HttpLoggingInterceptor logging) {
    // AuthService goes first so both loggers record the rewritten URL and the headers it adds.
    return new OkHttpClient.Builder()
        .addInterceptor(service)
        .addInterceptor(curl)
        .addInterceptor(logging)
        .build();
  }

  @Provides
  @Singleton
  public Retrofit provideRetrofit(OkHttpClient okHttpClient,
      GsonConverterFactory gsonConverterFactory,
      CoroutineCallAdapterFactory coroutineCallAdapterFactory) {
    // The placeholder base only gives Retrofit a valid root; AuthService replaces the scheme,
    // host, port and path prefix on each request.
    return new Retrofit.Builder()
        .baseUrl(NetworkModule.BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(gsonConverterFactory)
        .addCallAdapterFactory(coroutineCallAdapterFactory)
        .build();
  }

  @Provides
  @Singleton
  public GatewayApi provideGatewayApi(Retrofit retrofit) {
    return retrofit.create(GatewayApi.class);
  }
}
