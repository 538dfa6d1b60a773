/*
 * Hosts a partner web page in a WebView inside a card that slides up once the page first becomes
 * visible, tinting the header, back button and status bar from the SmallplugPartnerProps passed in
 * the launch intent. The page talks back through a JavaScript bridge: it can close the screen,
 * open lead generation, read init info including the gateway token, or start a transaction whose
 * outcome is pushed back by calling window.handleAndroidResponse. Closing through the chip, the
 * back button, a certificate error or the page goes through closeSmallPlug, which reports a result
 * to GatewayUrlProvider before finishing. Navigation is filtered: tel and mailto links go to
 * system apps, main-frame loads off the smallplug origin go to an external app, and pop-up windows
 * open in TransactionProcessActivity.
 */
package com.prirovia.gateway.screens.smallplug.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider

import com.prirovia.gateway.R
import com.prirovia.gateway.binding.SmallPlugBinding
import com.prirovia.gateway.config.LogoUrls
import com.prirovia.gateway.browser.fadeIn
import com.prirovia.gateway.browser.fadeOutAndRemove
import com.prirovia.gateway.browser.slideY
import com.prirovia.gateway.browser.setVisible
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.TransactionResponseListener
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.models.TransactionResult
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import androidx.core.graphics.ColorUtils
import com.prirovia.gateway.helpers.getHeaderColorWithOpacity
import com.prirovia.gateway.helpers.isValidColor
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.portal.SmallplugPartnerProps
import com.prirovia.gateway.config.local.GatewayUrlProvider
import com.prirovia.gateway.screens.leadgen.activity.LeadGenActivity
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity
import com.prirovia.gateway.util.delayOnLifecycle
import com.prirovia.gateway.util.loadWithGlide

import io.sentry.Breadcrumb

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

internal class SmallPlugActivity : AppCompatActivity() {

    private lateinit var binding: SmallPlugBinding


    companion object {
        /**
         * Passes props under the "partner_props" extra that onCreate reads back; null props leave
         * all theming at the layout defaults. The 0,0 transition suppresses the window animation,
         * so the card's own slide is the only motion.
         */
        fun start(activity: Activity, props: SmallplugPartnerProps?) {
            val intent = Intent(activity, SmallPlugActivity::class.java)
            intent.putExtra("partner_props", props)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }



    /**
     * Set once the reveal in onPageCommitVisible has run, so later page commits from navigation
     * inside the WebView don't replay the slide and fades.
     */
    private var isSmallPlugVisible = false
    private var partnerProps: SmallplugPartnerProps? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Assigned anew at the start of each triggerTransaction before any listener callback can touch
     * it; reading it before the first transaction throws UninitializedPropertyAccessException.
     */
    private lateinit var smallplugWebResponse: JSONObject
    /**
     * Starts at 0, so the first back press falls outside the 3000 ms window and only shows the
     * toast.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Obtained through ViewModelProvider, so the instance is scoped to this activity and kept
     * across configuration changes; it needs viewModelFactory, which injection in onCreate fills.
     */
    private val gatewayUrlProvider by lazy {
        ViewModelProvider(this, viewModelFactory)[GatewayUrlProvider::class.java]
    }
    private val handler by lazy { Handler() }
    private val breadcrumb = Breadcrumb()
    private val logTag = "SmallPlugActivity"

    /**
     * Back first walks the WebView history; only with no history left does the double-press rule
     * apply. Example: a press at 10 000 ms toasts and stores 10 000; another at 12 000 passes
     * because 13 000 > 12 000 and exits, while one at 14 000 toasts again and restarts the window.
     */
    override fun onBackPressed() {
        if (binding.smallplugWebview.canGoBack()) {
            binding.smallplugWebview.goBack()
        } else {
            if (lastBackPressTime + 3000 > System.currentTimeMillis()) {
                // super.onBackPressed finishes the activity, and closeSmallPlug then reports the
                // result to GatewayUrlProvider.
                super.onBackPressed()
                closeSmallPlug()
            } else {
                Toast.makeText(baseContext, "Press back again to exit", Toast.LENGTH_LONG).show()
            }
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first because gatewayUrlProvider's lazy initializer reads the lateinit
        // viewModelFactory and would throw if touched before it is set.
        AppComponentHolder.getComponent().activityInjector().inject(this)
        super.onCreate(savedInstanceState)
        window.statusBarColor = android.graphics.Color.BLACK
        binding = SmallPlugBinding.inflate(layoutInflater)
        setContentView(binding.root)

        partnerProps = intent.getParcelableExtra("partner_props")

        partnerProps?.let { props ->
            val rawColor = props.backIconColor
            // parseColor throws on strings it can't parse, so an invalid value falls back to the
            // default before parsing.
            val backIconColor = if (rawColor.isValidColor()) rawColor else SmallplugPartnerProps.DEFAULT_BACK_ICON_COLOR
            val colorInt = android.graphics.Color.parseColor(backIconColor)
            // The wrapped drawable is assigned back to the button so the tinted copy is the one
            // that draws.
            val drawable = DrawableCompat.wrap(binding.backButton.background)
            DrawableCompat.setTint(drawable, colorInt)
            binding.backButton.background = drawable
            binding.backButton.alpha = props.backIconOpacity.toFloat()

            val headerColor = props.headerColor
            // An invalid header color keeps the layout's background, but the opacity below is
            // still applied.
            if (headerColor.isValidColor()) {
                binding.headerBackground.setBackgroundColor(
                    android.graphics.Color.parseColor(headerColor)
                )
            }
            binding.headerBackground.alpha = props.headerOpacity.toFloat()
        }

        binding.backButtonChip.setOnClickListener {
            closeSmallPlug()
        }

        val gatewayName = gatewayUrlProvider.getCurrentGateway()
        val imageViewBindMap = hashMapOf(
            binding.partnerLogoHeader to LogoUrls.getPartnerLogoUrl(gatewayName, true)
        )
        for ((imageView, url) in imageViewBindMap) {
            imageView.loadWithGlide(url, this, gatewayUrlProvider, breadcrumb, logTag)
        }

        // An empty gateway name closes the screen without building the WebView; the logo load
        // above has already been requested by then.
        if (gatewayUrlProvider.getCurrentGateway().isEmpty()) {
            finish()
        } else {
            setupCardBackground()
            setupWebView()
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing null clears every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        // Sets the slide animations for the transition under way as the activity leaves the
        // foreground.
        overridePendingTransition(R.anim.slide_in_alpha_up, R.anim.slide_out_alpha_up)
    }

    private fun setupCardBackground() {
        binding.smallplugCardView.setBackgroundResource(R.drawable.smallplug_top_rounded_card)
    }


    private fun openLeadGen() {
        LeadGenActivity.start(this, null)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = binding.smallplugWebview

        webView.canGoBack()
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        // With multiple-window support on, pages opening new windows reach onCreateWindow below
        // instead of loading in this WebView.
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.setSupportMultipleWindows(true)
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        webView.setBackgroundResource(R.drawable.smallplug_top_rounded_card)
        WebView.setWebContentsDebuggingEnabled(false)
        // Exposes JsBridge to page scripts as window.AndroidBridge; its methods run on a WebView
        // background thread, not the main thread.
        webView.addJavascriptInterface(JsBridge(this), "AndroidBridge")
        webView.webChromeClient = object : WebChromeClient() {
            // A pop-up gets a throwaway WebView whose first navigation is intercepted and handed
            // to TransactionProcessActivity, so the pop-up itself never shows content.
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                message: Message?
            ): Boolean {
                val newWebView = WebView(view.context)
                newWebView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        webView: WebView,
                        url: String
                    ): Boolean {
                        var urlToOpen = url
                        // The match is case-sensitive: "doc.pdf" is wrapped in the embedded
                        // document viewer URL, while "doc.PDF" is opened as is.
                        if (url.endsWith(".pdf")) {
                            urlToOpen = "https://docs.google.com/gview?embedded=true&url=" + "$url"
                        }
                        TransactionProcessActivity.launch(
                            this@SmallPlugActivity,
                            urlToOpen,
                            "NON_TRANSACTIONAL_INTENT",
                            false
                        )

                        // Returning true stops the throwaway WebView from loading the URL itself.
                        return true
                    }
                }
                // The transport in the message carries the new WebView back to the opener, and
                // sendToTarget completes the pop-up creation.
                val transport = message!!.obj as WebView.WebViewTransport
                transport.webView = newWebView
                message.sendToTarget()
                return true
            }
        }
        webView.webViewClient = object : WebViewClient() {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onPageCommitVisible(webView: WebView?, url: String?) {
                super.onPageCommitVisible(webView, url)
                // The visibility flag is checked inside the 1500 ms delay, so if several commits
                // queue delayed callbacks only the first one reveals the card.
                this@SmallPlugActivity.delayOnLifecycle(1500L, {
                    if (!isSmallPlugVisible) {
                        binding.smallplugCardView.slideY(
                            null,
                            duration = 500L,
                            interpolator = this@SmallPlugActivity.interpolator(),
                            fillAfter = true
                        ) {
                            // When the slide ends, the backdrop behind the WebView takes the
                            // header opacity and, if valid, the header color before being shown.
                            partnerProps?.let { props ->
                                binding.webViewBg.alpha = props.headerOpacity.toFloat()
                            }

                            partnerProps?.headerColor?.let { color ->
                                if (color.isValidColor()) {
                                    binding.webViewBg.setBackgroundColor(
                                        android.graphics.Color.parseColor(color)
                                    )
                                }
                            }

                            binding.webViewBg.setVisible(true)
                        }

                        // Captured once before the fade so every frame blends from the same start
                        // color; reading window.statusBarColor inside the lambda would blend from
                        // the previous frame's result.
                        val originalStatusBarColor = window.statusBarColor

                        // progress runs from 0 to 1 over 500 ms; blendARGB gives the start color
                        // at 0, the composed header color at 1 and an even mix at 0.5. With no
                        // header color the status bar stays black as set in onCreate.
                        binding.headerLayout.fadeIn(500L) { progress ->
                            partnerProps?.headerColor ?: return@fadeIn
                            val opacity = partnerProps?.headerOpacity ?: 1.0
                            val composedHex = getHeaderColorWithOpacity(opacity, partnerProps?.headerColor)

                            if (!composedHex.isValidColor()) return@fadeIn

                            val blendedColor = ColorUtils.blendARGB(
                                originalStatusBarColor,
                                android.graphics.Color.parseColor(composedHex),
                                progress
                            )
                            window.statusBarColor = blendedColor
                        }
                        binding.smallplugWebview.fadeIn(500L)
                        binding.smallplugBackground.fadeOutAndRemove(500L)
                        // After the reveal the WebView background switches from transparent to
                        // colorTabPrimary.
                        webView?.setBackgroundColor(
                            ContextCompat.getColor(
                                this@SmallPlugActivity,
                                R.color.colorTabPrimary
                            )
                        )
                        isSmallPlugVisible = true
                    }
                })
            }

            // Any certificate error cancels the load and closes the screen, reporting through
            // closeSmallPlug like a normal exit.
            override fun onReceivedSslError(
                view: WebView?,
                sslErrorHandler: SslErrorHandler?,
                sslError: SslError?
            ) {
                sslErrorHandler?.cancel()
                closeSmallPlug()
            }

            override fun shouldOverrideUrlLoading(
                webView: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                request?.requestHeaders?.forEach { (k, v) ->
                    Log.e("SmallPlugActivity", "$k $v")
                }
                // With a null request, request?.url.toString() yields the string "null", which
                // matches neither scheme and falls through to the final return false.
                if (request?.url.toString().startsWith("tel:")) {
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse(request?.url.toString())
                    )
                    startActivityIfHandled(intent)
                    return true
                } else if (request?.url.toString().startsWith("mailto:")) {
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse(request?.url.toString())
                    startActivityIfHandled(intent)
                    return true
                }
                // Only the smallplug page's origin loads here, where the bridge hands out the
                // gateway token; a page elsewhere opens in the browser.
                val smallplugUri = Uri.parse(gatewayUrlProvider.buildSmallplugUrl())
                // The scheme must match exactly while the host compares without case: for an https
                // smallplug page, a main-frame request to the same host in upper case stays here,
                // but one over http goes to an external app. Subframe requests are not checked.
                if (request != null && request.isForMainFrame && (request.url.scheme != smallplugUri.scheme ||
                        !request.url.host.equals(smallplugUri.host, ignoreCase = true))
                ) {
                    startActivityIfHandled(Intent(Intent.ACTION_VIEW, request.url))
                    return true
                }
                // Returning false lets the WebView load the request itself.
                return false
            }
        }
        // The WebView does not store downloads; the URL is handed to whatever app handles
        // ACTION_VIEW.
        webView.setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.type = "text/*"
            intent.data = Uri.parse(url)
            startActivityIfHandled(intent)
        }
        webView.loadUrl(gatewayUrlProvider.buildSmallplugUrl())
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(binding.smallplugWebview, true)
    }

    /**
     * A missing handler only logs, so tel, mailto, external links and downloads fail quietly when
     * no app can take them.
     */
    private fun startActivityIfHandled(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(logTag, "No app to handle ${intent.data}")
        }
    }

    /**
     * The close chip, the second back press, certificate errors and the page's closeSmallplug call
     * all end here, reporting true with the current auth token before finishing.
     */
    private fun closeSmallPlug() {
        gatewayUrlProvider.reportSmallPlugResult(
            true,
            gatewayUrlProvider.getPriroviaAuthToken(),
            null,
            null
        )
        finish()
    }

    /**
     * Holds the activity as AppCompatActivity and casts it back to SmallPlugActivity on each call,
     * so it only works when built with this activity, as setupWebView does.
     */
    class JsBridge(private val activity: AppCompatActivity) {
        @JavascriptInterface
        fun closeSmallplug() {
            Log.i("SmallplugActivity", "closing smallplug")
            (activity as SmallPlugActivity).closeSmallPlug()
        }

        @JavascriptInterface
        fun smallplugHandleIntent(intent: String) {
            Log.d("SmallPlugActivity", "smallplugHandleTransaction: $intent")
            (activity as SmallPlugActivity).openLeadGen()
        }


        @JavascriptInterface
        fun smallplugHandleIntent(intent: String, priroviaId: String?) {
            Log.d("SmallPlugActivity", "smallplugNativeTransaction: $priroviaId $intent")
            priroviaId?.let { txnId ->
                val smallPlugActivity = activity as SmallPlugActivity
                smallPlugActivity.triggerTransaction(txnId, intent)
            }
        }

        @JavascriptInterface
        fun getInitInfo(): String {
            Log.i("SmallPlugActivity", "getInitInfo called")
            val response = JSONObject()
            val smallPlugActivity = activity as SmallPlugActivity
            response.put("gatewayToken", smallPlugActivity.gatewayUrlProvider.getGatewayToken())
            response.put("gatewayName", smallPlugActivity.gatewayUrlProvider.getCurrentGateway())
            response.put(
                "userStatus",
                smallPlugActivity.gatewayUrlProvider.getConnectionLabel()
            )
            response.put("sdkVersion", "3.6.4")
            return response.toString()
        }
    }

    /**
     * The page receives each outcome as one object passed to window.handleAndroidResponse, holding
     * success and a response. Example: onError(500, "x", null) sends
     * {"success":false,"response":"{\"errorCode\":500,\"error\":\"x\"}"}, so the page must parse
     * response a second time.
     */
    private fun triggerTransaction(transactionId: String, transactionType: String) {
        smallplugWebResponse = JSONObject()
        val responseListener = object : TransactionResponseListener {
            override fun onError(errorCode: Int, errorMessage: String, data: String?) {
                val error = JSONObject()
                error.put("errorCode", errorCode)
                error.put("error", errorMessage)
                if (data != null) {
                    error.put("data", data)
                }
                smallplugWebResponse.put("success", false)
                smallplugWebResponse.put("response", error.toString())

                // WebView calls belong on the main thread; a fresh scope on the main dispatcher
                // posts the load there.
                CoroutineScope(Dispatchers.Main).launch {
                    binding.smallplugWebview.loadUrl("javascript:window.handleAndroidResponse($smallplugWebResponse);")
                }
            }

            override fun onSuccess(transactionResult: TransactionResult) {
                try {
                    // CONNECT answers the page straight away with the result data; other types
                    // must first re-initialise the SDK with the priroviaAuthToken found in that
                    // data.
                    if (transactionType.equals("CONNECT", ignoreCase = true)) {
                        smallplugWebResponse.put("success", true)
                        smallplugWebResponse.put("response", transactionResult.data)
                        binding.smallplugWebview.loadUrl("javascript:window.handleAndroidResponse(" + smallplugWebResponse + ");")
                    } else {
                        val priroviaAuthToken =
                            JSONObject(transactionResult.data!!).getString("priroviaAuthToken")
                        PriroviaGatewaySdk.init(
                            InitRequest(priroviaAuthToken),
                            object : DataListener {
                                override fun onSuccess(response: Any) {
                                    Log.d("SmallplugTriggerTxn", "onSuccess: $response")
                                    smallplugWebResponse.put("success", true)
                                    smallplugWebResponse.put("response", transactionResult.data)
                                    binding.smallplugWebview.loadUrl("javascript:window.handleAndroidResponse(" + smallplugWebResponse + ");")
                                }

                                override fun onFailure(
                                    errorCode: Int,
                                    errorMessage: String,
                                    errorData: String?
                                ) {
                                    Log.e(
                                        "SmallplugTriggerTxn",
                                        "onFailure: errorCode = $errorCode, errorMessage = $errorMessage"
                                    )
                                    // Init failures reuse onError, so the page sees them in the
                                    // same failure shape.
                                    onError(errorCode, errorMessage, errorData)
                                }
                            })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // e.g. data with no priroviaAuthToken: the page is answered with the error
                    onError(SdkConstants.ErrorMap.API_ERROR.code, SdkConstants.ErrorMap.API_ERROR.error, null)
                }
            }
        }

        // The field was reset just above, so results from this call write into a fresh object.
        PriroviaGatewaySdk.triggerTransaction(this, transactionId, responseListener)
    }
}
