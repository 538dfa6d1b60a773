/*
 * Declares a Dagger-Android subcomponent that injects a BrokerChooserActivity; its nested Factory
 * receives the activity instance and returns that injector.
 */
package com.prirovia.gateway.di.component.activity;

import com.prirovia.gateway.screens.connect.activity.BrokerChooserActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface BrokerChooserSubcomponent extends AndroidInjector<BrokerChooserActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<BrokerChooserActivity> {}
}
