package com.prirovia.gateway.screens.transaction.activity

import androidx.appcompat.app.AppCompatActivity
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import javax.inject.Inject

/**
 * A transaction screen that takes its ViewModelFactory by injection and has no view of its own.
 */
class TransactionActivity : AppCompatActivity() {

    /**
     * lateinit throws UninitializedPropertyAccessException if read before injection sets it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
}
