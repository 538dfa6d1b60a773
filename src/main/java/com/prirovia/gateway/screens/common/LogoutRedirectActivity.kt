/*
 * Serves as a pass-through screen during logout. It selects the first broker the view model
 * offers, then either waits for broker redirect data or opens the compliance dialog straight away.
 * With no brokers it reports NO_BROKER_ERROR and closes. Each path ends by finishing this
 * activity, and the injected factory must be set before the lazy view model is first read.
 */
package com.prirovia.gateway.screens.common

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.prirovia.gateway.R
import com.prirovia.gateway.config.service.BrokerChooserViewModel
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.BrokerRedirectParams
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import com.prirovia.gateway.network2.Resource
import com.prirovia.gateway.network2.Status
import com.prirovia.gateway.utils.ActivityRequestKeys
import com.prirovia.gateway.injection.AppComponentHolder
import javax.inject.Inject

internal class LogoutRedirectActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Built on first access, which happens in checkBrokersAndProceed after injection has set
     * viewModelFactory.
     */
    private val viewModel: BrokerChooserViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(
            BrokerChooserViewModel::class.java
        )
    }

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, LogoutRedirectActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is in place before anything
        // reads viewModel.
        AppComponentHolder.getComponent().activityInjector().inject(this)
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.TRANSPARENT

        setContentView(R.layout.activity_logout_redirect)
        checkBrokersAndProceed()
    }

    private fun checkBrokersAndProceed() {
        when (viewModel.brokers.isNotEmpty()) {
            true -> {
                // Only the first broker is used; any others in the list are ignored.
                val broker = viewModel.brokers[0]
                viewModel.selectBroker(broker, ActivityRequestKeys.requestKeyFor(this))
                // An iframe-platform broker without stored consent must wait for redirect data
                // first; any other broker goes straight to the compliance dialog.
                if (broker.isIframePlatform && !viewModel.hasBrokerConsent()) {
                    observeBrokerRedirect()
                } else {
                    startComplianceDialog()
                }
            }
            false -> {
                viewModel.reportLogoutFailure(
                    SdkConstants.ErrorMap.NO_BROKER_ERROR.code,
                    SdkConstants.ErrorMap.NO_BROKER_ERROR.error
                )
                finish()
            }
        }
    }

    private fun observeBrokerRedirect() {
        // Every emission ends in finish, including one with no data and a non-error status, so the
        // first value delivered settles the outcome: data opens the dialog and ERROR reports
        // API_ERROR.
        viewModel.brokerRedirect.observe(this, object : Observer<Resource<BaseReponseDataModel<BrokerRedirectParams>>> {
            override fun onChanged(resource: Resource<BaseReponseDataModel<BrokerRedirectParams>>) {
                val redirectData = resource.data
                if (redirectData != null) {
                    startComplianceDialog()
                }
                if (resource.status == Status.ERROR) {
                    viewModel.reportLogoutFailure(
                        SdkConstants.ErrorMap.API_ERROR.code,
                        SdkConstants.ErrorMap.API_ERROR.error
                    )
                }
                finish()
            }
        })
    }

    private fun startComplianceDialog(){
        val brokerConfig = viewModel.getBrokerConfig()
        // Requires getBrokerConfig to return a value; the broker URL is built without a
        // transaction id for this non-transactional launch.
        val brokerUrl = viewModel.buildBrokerUrl(brokerConfig!!, includeTrxId = false)
        ComplianceDialogActivity.launch(this, brokerUrl, "NON_TRANSACTIONAL_INTENT", brokerConfig)
        finish()
    }
}
