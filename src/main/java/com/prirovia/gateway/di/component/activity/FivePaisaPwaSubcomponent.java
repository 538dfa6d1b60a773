/*
 * Dagger subcomponent that injects the leadgen activity type it is parameterized with; its nested
 * Factory builds the injector from the activity instance.
 */
package com.prirovia.gateway.di.component.activity;

import com.prirovia.gateway.screens.leadgen.activity.FivePaisaPwaActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface FivePaisaPwaSubcomponent extends AndroidInjector<FivePaisaPwaActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<FivePaisaPwaActivity> {}}
