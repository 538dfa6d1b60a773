package com.prirovia.gateway.di;

import com.prirovia.gateway.injection.AppComponentHolder;

/**
 * The app graph, which DaggerAppComponent implements.
 */
public interface AppComponent {
  void inject(AppComponentHolder holder);

  interface Builder {
    AppComponent build();
  }
}
