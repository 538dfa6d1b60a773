/*
 * Hosts the lead-gen web page and turns the single status message the page posts back into either
 * a PWA hand-off or an error result. Launcher.start passes optional string params as a
 * serializable extra. onCreate injects dependencies, reads the params back, builds the page URL
 * through the RemoteConfigService view model and loads it in a WebView wired to JsBridge.
 * JsBridge.dispatch is called on a WebView thread and hops to the UI thread before
 * dispatchLeadStatus parses the JSON and closes the screen.
 */
package com.prirovia.gateway.screens.leadgen.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.prirovia.gateway.binding.LeadGenBinding
import com.prirovia.gateway.config.remote.RemoteConfigService
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import com.prirovia.gateway.extensions.view.hideLoader
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.util.applyGatewaySettings
import javax.inject.Inject
import org.json.JSONObject

/**
 * Shows the gateway's lead-gen page; the status the page sends through
 * AndroidBridge.dispatch opens FivePaisaPwaActivity when it carries pwaUrl and email, otherwise it
 * is reported as a generic result. Either way the screen finishes.
 */
class LeadGenActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var leadGen: LeadGenBinding
    /**
     * Resolved on first access, which must come after inject in onCreate has set viewModelFactory.
     */
    private val viewModel: RemoteConfigService by lazy {
        ViewModelProvider(this, viewModelFactory)[RemoteConfigService::class.java]
    }

    companion object Launcher {
        fun start(activity: Activity, params: HashMap<String, String>?) {
            val intent = Intent(activity, LeadGenActivity::class.java)
            params?.let {
                // The extra is left out when params is null, and onCreate then reads null back and
                // passes it to buildLeadGenUrl.
                intent.putExtra("leadgen_params", params)
            }
            activity.startActivity(intent)
            // Zero for both animations starts the screen without a transition.
            activity.overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before anything touches viewModel, which needs
        // the injected factory.
        AppComponentHolder.getComponent().activityInjector().inject(this)
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        leadGen = LeadGenBinding.inflate(layoutInflater)
        setContentView(leadGen.root)
        val params = intent.getSerializableExtra("leadgen_params") as HashMap<String, String>?
        val webView = leadGen.webView.applyGatewaySettings(JsBridge(this))
        webView.webViewClient = object : WebViewClient() {
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                // The loader hides as soon as the page's first frame becomes visible, not when
                // loading fully completes.
                leadGen.webViewLoader.hideLoader()
                super.onPageCommitVisible(view, url)
            }
        }
        webView.loadUrl(viewModel.buildLeadGenUrl(params))
    }

    private fun dispatchLeadStatus(leadStatus: String) {
        // Text that is not a JSON object makes this constructor throw JSONException before finish
        // is reached.
        val status = JSONObject(leadStatus)
        // Both keys are required: {"pwaUrl":"u","email":"e"} opens the PWA, while {"email":"e"}
        // alone is reported as SIGNUP_OTHER_BROKER.
        if (status.has("pwaUrl") && status.has("email")) {
            FivePaisaPwaActivity.start(
                this, hashMapOf(
                    "pwaUrl" to status.getString("pwaUrl"),
                    "email" to status.getString("email"),
                    "leadStatus" to leadStatus
                )
            )
        } else {
            // The lead JSON goes out as the error data, as FivePaisaPwaActivity.finishWithError does.
            viewModel.reportGenericResult(
                false,
                null,
                SdkConstants.ErrorMap.SIGNUP_OTHER_BROKER.code,
                SdkConstants.ErrorMap.SIGNUP_OTHER_BROKER.error,
                leadStatus
            )
        }
        // Both branches finish, so the page's first dispatched status closes this screen.
        finish()
    }

    /**
     * context must be a LeadGenActivity, or the cast in dispatch throws ClassCastException.
     */
    class JsBridge(private val context: AppCompatActivity) {
        @JavascriptInterface
        fun dispatch(leadStatus: String) {
            // WebView calls this method off the main thread, so the activity work is posted to the
            // UI thread.
            context.runOnUiThread { (context as LeadGenActivity).dispatchLeadStatus(leadStatus) }
        }
    }
}
