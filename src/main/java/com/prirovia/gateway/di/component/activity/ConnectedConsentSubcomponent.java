/*
 * Subcomponent whose AndroidInjector fills the injected members of a ConnectedConsentActivity; the
 * nested Factory creates it from that activity instance.
 */
package com.prirovia.gateway.di.component.activity;

import com.prirovia.gateway.screens.connect.activity.ConnectedConsentActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ConnectedConsentSubcomponent extends AndroidInjector<ConnectedConsentActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ConnectedConsentActivity> {}
}
