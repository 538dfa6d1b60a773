/*
 * Dagger module for singletons that ApiModule, NetworkModule and NetworkModule2 inject. It
 * supplies the SessionConfig that AuthService reads, a curl interceptor that logs through Log.d
 * under the Ok2Curl tag, a body-level HTTP logger, the Gson converter and the coroutine call
 * adapter.
 */
package com.prirovia.gateway.di.network;

import android.util.Log;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.moczul.ok2curl.CurlInterceptor;
import com.moczul.ok2curl.logger.Loggable;
import com.prirovia.gateway.config.SessionConfig;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The session and the parts every HTTP stack shares: curl and body logging, Gson and the call
 * adapter.
 */
@Module
public class AppModule {
  @Provides
  @Singleton
  public SessionConfig provideAppConfig() {
    // There is one SessionConfig per graph, and each AuthService reads this same object, so values
    // set on it reach every later request.
    return new SessionConfig();
  }

  @Provides
  @Singleton
  public Loggable provideLoggable() {
    return message -> Log.d("Ok2Curl", message);
  }

  @Provides
  @Singleton
  public CurlInterceptor provideCurlInterceptor(Loggable loggable) {
    return new CurlInterceptor(loggable);
  }

  @Provides
  @Singleton
  public HttpLoggingInterceptor provideHttpLoggingInterceptor() {
    // BODY level logs request and response lines, headers and full bodies.
    return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
  }

  @Provides
  @Singleton
  public GsonConverterFactory provideGsonConverterFactory() {
    return GsonConverterFactory.create();
  }

  @Provides
  @Singleton
  public CoroutineCallAdapterFactory provideCallAdapterFactory() {
    return CoroutineCallAdapterFactory.create();
  }
}
