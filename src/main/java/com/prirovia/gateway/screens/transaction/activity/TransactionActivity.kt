package com.prirovia.gateway.screens.transaction.activity

import androidx.appcompat.app.AppCompatActivity
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import javax.inject.Inject

/**
 * Smallest behaviour: only injectable; nothing starts it.
 */
class TransactionActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
}
