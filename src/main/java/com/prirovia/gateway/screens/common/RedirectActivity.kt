/*
 * Handles an incoming intent whose data URI carries url and openType query parameters, and opens
 * that url in a custom tab, in GenericWebViewActivity or in an external browser. For custom tabs
 * it binds to the Chrome custom tabs service and waits up to three seconds, checking roughly once
 * a second, for a session before launching. Once a launch sets chromePackage, the next onResume
 * finishes the activity, so coming back from the tab closes this screen; until then each onResume
 * reruns handleIntentData. Launch failures are reported through the view model as error 4005,
 * followed by finish.
 */
package com.prirovia.gateway.screens.common

import android.content.ComponentName
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.prirovia.gateway.R
import com.prirovia.gateway.browser.resolver.ChromePackageResolver
import com.prirovia.gateway.data.OpenType
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.network.GatewayViewModel
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity
import javax.inject.Inject

internal class RedirectActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: GatewayViewModel by lazy {
        ViewModelProvider(
            this, viewModelFactory
        ).get(
            GatewayViewModel::class.java
        )
    }

    /**
     * Stays custom tab unless the URI supplies openType; the value carries over between runs of
     * handleIntentData.
     */
    private var openType = OpenType.CUSTOMTAB.type
    /**
     * Null until launchRedirectUrl runs; any non-null value, including "", makes onResume finish
     * instead of handling the intent again.
     */
    private var chromePackage: String? = null

    /**
     * Assigned only in connectAndScheduleRedirect, which is why onPause checks isInitialized
     * before cancelling it.
     */
    lateinit var waitingForChromeInitCountDownTimer: CountDownTimer
    /**
     * Null until CustomTabsConnection gets a session from the service; the timer polls it, and
     * launchRedirectUrl uses it when present.
     */
    private var customTabsSession: CustomTabsSession? = null
    private var serviceConnection: CustomTabsServiceConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is taken straight from the component rather than injected, and it must be
        // set before the lazy viewModel is first read.
        viewModelFactory = AppComponentHolder.getComponent().viewModelFactory()
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.scgateway_activity_redirect)
    }

    override fun onDestroy() {
        // Releases the custom tabs binding; any exception while unbinding is printed and ignored
        // so super.onDestroy still runs.
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection!!)
                serviceConnection = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onPause() {
        // A wait cut short here starts again in onResume, which reruns handleIntentData.
        if (::waitingForChromeInitCountDownTimer.isInitialized) waitingForChromeInitCountDownTimer.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume chromePackage is null, so the intent is handled; after a launch,
        // returning here finishes the activity.
        if (chromePackage != null)
            finish()
        else
            handleIntentData()
    }

    private fun handleIntentData() {
        // With no data string nothing happens and the activity stays open.
        val data = intent.dataString ?: return

        Log.e("mytag", data)

        val uri = Uri.parse(data)
        val openTypeParam = uri.getQueryParameter("openType")
        if (openTypeParam != null) {
            openType = openTypeParam
        }

        val url = uri.getQueryParameter("url")

        // With no url parameter nothing is opened and the activity stays open.
        if (url != null)
            try {
                // getQueryParameter has already decoded the value once.
                when {
                    openType == OpenType.CUSTOMTAB.type -> {
                        connectAndScheduleRedirect(url)
                    }
                    openType == OpenType.WEBVIEW.type -> {
                        // launch also finishes this activity.
                        GenericWebViewActivity.launch(this, url)
                    }
                    openType == OpenType.BROWSER.type -> {
                        val browserIntent = Intent(Intent.ACTION_VIEW)
                        browserIntent.data = Uri.parse(url)
                        startActivity(browserIntent)
                        finish()
                    }
                    else -> {
                        finish()
                    }
                }
            } catch (ex: Exception) {
                viewModel.reportTransactionResult(
                    false,
                    PriroviaGatewaySdk.Result.ERROR,
                    null,
                    4005,
                    "Please install Google Chrome to continue."
                )
                finish()
            }
    }

    // Waits up to three seconds for a custom tabs session before launching the URL anyway
    private fun connectAndScheduleRedirect(redirectUrl: String) {
        // The timer is built from this value once, so a 3000 ms total with a 1000 ms interval
        // gives about three ticks before onFinish fires at about three seconds.
        var INIT_SLEEP = 3000
        val INTERVAL: Long = 1000

        // A wait restarted by onResume keeps the connection that is already bound.
        if (serviceConnection == null) {
            serviceConnection = CustomTabsConnection()

            // Binding is asynchronous: the session appears later through CustomTabsConnection,
            // which is what onTick polls for.
            CustomTabsClient.bindCustomTabsService(
                this,
                "com.android.chrome",
                serviceConnection!!
            )
        }

        waitingForChromeInitCountDownTimer = object : CountDownTimer(INIT_SLEEP.toLong(), INTERVAL) {
            override fun onFinish() {
                // When no tick saw a session, the URL launches anyway, without a session.
                launchRedirectUrl(redirectUrl)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Cancelling after the launch stops onFinish from launching the same URL a second
                // time.
                if (customTabsSession != null && serviceConnection != null) {
                    launchRedirectUrl(redirectUrl)
                    waitingForChromeInitCountDownTimer.cancel()
                }
                INIT_SLEEP -= 1000
            }
        }

        waitingForChromeInitCountDownTimer.start()
    }

    private fun launchRedirectUrl(redirectUrl: String) {
        val builder =
            if (customTabsSession != null) CustomTabsIntent.Builder(customTabsSession) else CustomTabsIntent.Builder()

        builder.enableUrlBarHiding()
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorTabPrimary))

        val backIcon =
            BitmapFactory.decodeResource(this.resources, R.drawable.baseline_arrow_back_white_24dp)
        builder.setCloseButtonIcon(backIcon)

        builder.setStartAnimations(this, R.anim.slide_in_right, android.R.anim.fade_out)
        builder.setExitAnimations(this, R.anim.slide_in_right, android.R.anim.fade_out)

        // When Chrome is preferred, the tab is pinned to a resolved Chrome package, and if none
        // resolves an error is reported instead of opening some other browser.
        if (TransactionProcessActivity.isChromePreferred()) {

            val chromePackageResolved = ChromePackageResolver.resolveChromePackage(this)
            chromePackage = chromePackageResolved
            if (chromePackageResolved != null) {
                Log.e("mytag", chromePackage.toString())
                try {
                    val customTabsIntent = builder.build().apply {
                        // Setting the package makes the tab open in the resolved package rather
                        // than in the user's default browser.
                        intent.setPackage(chromePackage)
                    }
                    customTabsIntent.launchUrl(this, Uri.parse(redirectUrl).buildUpon().build())

                    Log.e("mytag", redirectUrl)

                } catch (ex: Exception) {
                    viewModel.reportTransactionResult(
                        false,
                        PriroviaGatewaySdk.Result.ERROR,
                        null,
                        4005,
                        "Please install Google Chrome to continue."
                    )
                    finish()
                }
            } else {
                viewModel.reportTransactionResult(
                    false,
                    PriroviaGatewaySdk.Result.ERROR,
                    null,
                    4005,
                    "Please install Google Chrome to continue."
                )
                finish()
            }
        } else {
            // The empty string still counts as a completed launch for onResume; the tab opens in
            // whatever browser handles it.
            chromePackage = ""
            try {
                builder.build().launchUrl(this, Uri.parse(redirectUrl).buildUpon().build())
                Log.e("mytag2", redirectUrl)
            } catch (ex: Exception) {
                viewModel.reportTransactionResult(
                    false,
                    PriroviaGatewaySdk.Result.ERROR,
                    null,
                    4005,
                    "Please install Google Chrome to continue."
                )
                finish()
            }
        }
    }

    inner class CustomTabsConnection : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(
            name: ComponentName,
            client: CustomTabsClient
        ) {
            // The session is created with NavigationCallback, and its arrival ends the timer's
            // wait on the next tick.
            customTabsSession = client.newSession(NavigationCallback())
        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }

        inner class NavigationCallback : CustomTabsCallback() {
            /**
             * Navigation events from the tab are only logged; they do not change the activity's
             * state.
             */
            override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                super.onNavigationEvent(navigationEvent, extras)
                Log.e("mytag", navigationEvent.toString())


            }
        }
    }
}
