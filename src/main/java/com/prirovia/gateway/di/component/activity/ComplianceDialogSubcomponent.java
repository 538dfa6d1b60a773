/*
 * Binds member injection for ComplianceDialogActivity as a Dagger subcomponent;
 * AndroidInjector.Factory supplies the create call that takes the activity instance.
 */
package com.prirovia.gateway.di.component.activity;

import com.prirovia.gateway.screens.common.ComplianceDialogActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ComplianceDialogSubcomponent extends AndroidInjector<ComplianceDialogActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<ComplianceDialogActivity> {}
}
