/*
 * Dagger subcomponent that injects a TransactionActivity, placed in the transaction package; its
 * nested Factory builds the injector from the activity instance.
 */
package com.prirovia.gateway.di.component.transaction;

import com.prirovia.gateway.screens.transaction.activity.TransactionActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TransactionActivitySubcomponent extends AndroidInjector<TransactionActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<TransactionActivity> {}
}
