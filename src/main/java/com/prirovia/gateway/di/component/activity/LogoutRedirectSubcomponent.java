/*
 * Dagger subcomponent that injects a LogoutRedirectActivity; the Factory nested inside it creates
 * the injector from the activity passed to create.
 */
package com.prirovia.gateway.di.component.activity;

import com.prirovia.gateway.screens.common.LogoutRedirectActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LogoutRedirectSubcomponent extends AndroidInjector<LogoutRedirectActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<LogoutRedirectActivity> {}
}
