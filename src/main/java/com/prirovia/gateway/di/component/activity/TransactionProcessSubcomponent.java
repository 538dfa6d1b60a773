/*
 * Declares a Dagger subcomponent for TransactionProcessActivity; calling create on its nested
 * Factory with the activity yields the AndroidInjector that injects it.
 */
package com.prirovia.gateway.di.component.activity;

import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface TransactionProcessSubcomponent extends AndroidInjector<TransactionProcessActivity> {
   @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<TransactionProcessActivity> {}
}
