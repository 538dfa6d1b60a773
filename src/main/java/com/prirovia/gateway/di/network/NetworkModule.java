/*
 * Dagger module for the config stack. It binds an AuthService as a plain Interceptor and puts it
 * ahead of curl and body logging on an OkHttp client. A Retrofit on the placeholder base sits on
 * that client and creates ConfigApi. The config repository then combines that ConfigApi with
 * GatewayApi from NetworkModule2, the shared SessionConfig and ApiMarker from ApiModule.
 */
package com.prirovia.gateway.di.network;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.moczul.ok2curl.CurlInterceptor;
import com.prirovia.gateway.config.SessionConfig;
import com.prirovia.gateway.data.ConfigRepository;
import com.prirovia.gateway.data.ConfigRepositoryImp_Factory;
import com.prirovia.gateway.network.api.ApiMarker;
import com.prirovia.gateway.network.api.ConfigApi;
import com.prirovia.gateway.network.api.GatewayApi;
import com.prirovia.gateway.network.service.AuthService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Config stack: ConfigApi and the config repository. BASE_URL is only a placeholder; AuthService
 * sends each request to the host of SessionConfig.environment.
 */
@Module
public class NetworkModule {
  /**
   * Package-private so ApiModule and NetworkModule2 build on the same base. Its path is the root,
   * which lets AuthService put the request path straight after the chosen base's path prefix.
   */
  static final String BASE_URL = "https://gateway.example/";

  @Provides
  @Singleton
  public Interceptor provideInterceptor(SessionConfig appConfig) {
    // Builds its own AuthService instead of reusing NetworkModule2's. Both read the singleton
    // SessionConfig, so they add the same headers and pick the same host.
    return new AuthService(appConfig);
  }

  @Provides
  @Singleton
  public OkHttpClient provideOkHttpClient(Interceptor interceptor, CurlInterceptor curl,
      HttpLoggingInterceptor logging) {
    return new OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .addInterceptor(curl)
        .addInterceptor(logging)
        .build();
  }

  @Provides
  @Singleton
  public Retrofit provideRetrofit(OkHttpClient client, GsonConverterFactory gson,
      CoroutineCallAdapterFactory callAdapter) {
    return new Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(client)
        .addConverterFactory(gson)
        .addCallAdapterFactory(callAdapter)
        .build();
  }

  @Provides
  @Singleton
  public ConfigApi provideConfigApi(Retrofit retrofit) {
    return retrofit.create(ConfigApi.class);
  }

  @Provides
  @Singleton
  public ConfigRepository provideConfigRepository(ConfigApi api, SessionConfig appConfig,
      GatewayApi gatewayApi, ApiMarker apiMarker) {
    // The argument order differs from this method's parameters: the factory takes gatewayApi
    // second and appConfig third.
    return ConfigRepositoryImp_Factory.newInstance(api, gatewayApi, appConfig, apiMarker);
  }
}
