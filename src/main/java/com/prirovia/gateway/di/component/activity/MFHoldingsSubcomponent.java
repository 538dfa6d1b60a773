/*
 * Subcomponent providing member injection for MFHoldingsActivity; its Factory, an
 * AndroidInjector.Factory, builds the injector from the given activity instance.
 */
package com.prirovia.gateway.di.component.activity;

import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MFHoldingsSubcomponent extends AndroidInjector<MFHoldingsActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<MFHoldingsActivity> {}
}
