/*
 * Declares the Dagger subcomponent for LeadGenActivity injection; the nested Factory turns an
 * activity instance into its AndroidInjector.
 */
package com.prirovia.gateway.di.component.activity;

import com.prirovia.gateway.screens.leadgen.activity.LeadGenActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LeadGenSubcomponent extends AndroidInjector<LeadGenActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<LeadGenActivity> {}
}
