package com.prirovia.gateway.di;

import com.prirovia.gateway.injection.AppComponentHolder;

/**
 * The app graph; DaggerAppComponent implements it by hand, as no annotation processor runs.
 */
public interface AppComponent {
  void inject(AppComponentHolder holder);

  interface Builder {
    AppComponent build();
  }
}
