/*
 * Dagger module for the service stack. It builds an OkHttp client with AuthApi first, then curl
 * logging and body logging, and puts a Retrofit with Gson and coroutine adapters on top of that
 * client. ApiMarker is created from that Retrofit and passed into the config repository in
 * NetworkModule.
 */
package com.prirovia.gateway.di.network;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.moczul.ok2curl.CurlInterceptor;
import com.prirovia.gateway.network.api.ApiMarker;
import com.prirovia.gateway.remote.auth.AuthApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Service stack: ApiMarker has no endpoints, so this client never sends a request.
 */
@Module
public class ApiModule {
  @Provides
  @Singleton
  public AuthApi provideAuthApi() {
    return new AuthApi();
  }

  @Provides
  @Singleton
  public OkHttpClient provideOkHttpClient(AuthApi api, CurlInterceptor curl,
      HttpLoggingInterceptor logging) {
    // Interceptors run in the order they are added, so both loggers see each request after AuthApi
    // has passed it on.
    return new OkHttpClient.Builder()
        .addInterceptor(api)
        .addInterceptor(curl)
        .addInterceptor(logging)
        .build();
  }

  @Provides
  @Singleton
  public Retrofit provideRetrofit(OkHttpClient client, GsonConverterFactory gson,
      CoroutineCallAdapterFactory callAdapter) {
    // This client has AuthApi rather than AuthService, so requests keep NetworkModule's
    // placeholder host.
    return new Retrofit.Builder()
        .baseUrl(NetworkModule.BASE_URL)
        .client(client)
        .addConverterFactory(gson)
        .addCallAdapterFactory(callAdapter)
        .build();
  }

  @Provides
  @Singleton
  public ApiMarker provideApiMarker(Retrofit retrofit) {
    return retrofit.create(ApiMarker.class);
  }
}
