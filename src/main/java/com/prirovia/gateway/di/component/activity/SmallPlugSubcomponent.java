/*
 * Dagger subcomponent whose injector fills SmallPlugActivity's injected members; the nested
 * Factory creates that injector from the activity instance.
 */
package com.prirovia.gateway.di.component.activity;

import com.prirovia.gateway.screens.smallplug.activity.SmallPlugActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SmallPlugSubcomponent extends AndroidInjector<SmallPlugActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<SmallPlugActivity> {}
}
