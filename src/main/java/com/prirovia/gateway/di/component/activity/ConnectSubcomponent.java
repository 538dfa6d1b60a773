/*
 * Dagger subcomponent that performs member injection into a ConnectActivity, built through the
 * nested Factory from the activity instance.
 */
package com.prirovia.gateway.di.component.activity;

import com.prirovia.gateway.screens.connect.activity.ConnectActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ConnectSubcomponent extends AndroidInjector<ConnectActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ConnectActivity> {}
}
