/*
 * Shows a web signup page in a WebView and connects it to native image and video capture. onCreate
 * reads the launch parameters and passes the email and page URL to the view model. It then waits
 * for the lead auth result, whose token loadPwaWithToken posts as form data to the view model's
 * post URL. Page script calls JsBridge, which checks permissions and opens the gallery picker or
 * CustomCameraActivity. onActivityResult Base64-encodes what comes back and passes it to a page
 * callback. The close icon, back press, SSL errors and a script close request all go through
 * finishWithError, which reports an error to the view model before finishing.
 */
package com.prirovia.gateway.screens.leadgen.activity

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.prirovia.gateway.R
import com.prirovia.gateway.binding.FivePaisaPwaBinding
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.models.FivePaisaUserSessionDTO
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import com.prirovia.gateway.config.remote.RemoteConfigService
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.nio.charset.StandardCharsets
import javax.inject.Inject

class FivePaisaPwaActivity : AppCompatActivity() {

    /**
     * Filled by the injection call at the top of onCreate; the lazy viewModel reads it on first
     * access, so that call must come before any view model use.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var binding: FivePaisaPwaBinding
    private lateinit var preferences: SharedPreferences

    /**
     * Created on first access, which happens in startLeadAuthFlow. This is after injection has set
     * viewModelFactory.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        )[RemoteConfigService::class.java]
    }

    /**
     * Main-looper handler used both for the delayed page reveal and for a close scheduled by
     * script. onPause clears every callback on it, so a reveal or close that is still pending when
     * the activity pauses is dropped.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val tag = "FivePaisaPwaActivity"
    /**
     * Read from the "fivep_params" extra. startLeadAuthFlow requires the "email" and "pwaUrl" keys
     * and throws if either is missing; "leadStatus" is optional.
     */
    private var params: HashMap<String, String>? = null
    /**
     * The three request codes tell onActivityResult which kind of result arrived; the camera and
     * video codes are also sent to CustomCameraActivity as its capture_type extra.
     */
    private val imageRequestCode = 11
    private val cameraRequestCode = 10
    private val videoRequestCode = 12
    /**
     * Set from the MediaStore data column for gallery picks, or from the "file" extra for camera
     * and video results.
     */
    private var currentFilePath: String? = null
    /**
     * Both flags start true. The permission launchers set them to false when any requested
     * permission in a batch is refused.
     */
    private var videoPermissionGranted = true
    private var imagePermissionGranted = true
    /**
     * Makes sure the header and card reveal runs once, even though onPageCommitVisible fires for
     * every page that commits.
     */
    private var pageVisible = false

    /**
     * Handles gallery, camera and video results. A gallery image is decoded, copied, shrunk to a
     * tenth of each side and compressed to JPEG. Camera and video results are read from the file
     * named in the "file" extra. Image results are wrapped in JSON and Base64-encoded a second
     * time before the matching page callback runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(
            tag,
            "onActivityResult: requestCode= $requestCode resultCode= $resultCode data= ${data?.getStringExtra("file")}"
        )
        try {
            // A cancelled or empty result returns here, so the page gets no callback for this
            // request.
            if (resultCode != RESULT_OK || data == null) {
                Toast.makeText(this, "Pick an image", Toast.LENGTH_LONG).show()
                return
            }


            val bytes: ByteArray

            if (requestCode == imageRequestCode) {
                val imageUri = data.data
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                // ImageDecoder is used on API 29 and above; older versions fall back to
                // MediaStore.Images.Media.getBitmap.
                val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val source = ImageDecoder.createSource(contentResolver, imageUri!!)
                    ImageDecoder.decodeBitmap(source)
                } else {
                    MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
                }
                // Produces a mutable ARGB_8888 bitmap, whatever config the decoder returned.
                val fullBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                // Integer division, so a 4000x3000 image becomes 400x300. An image under 10 pixels
                // on a side gives a zero size, and the exception from createScaledBitmap is caught
                // below.
                bytes = scaleBitmapToJpeg(
                    fullBitmap,
                    scaleWidth = (fullBitmap.width.div(10)),
                    scaleHeight = (fullBitmap.height.div(10))
                )

                val cursor = contentResolver.query(
                    imageUri!!, filePathColumn, null, null, null
                )
                // The path is only logged: a provider with no data column, or no row, leaves it null.
                cursor?.use {
                    val columnIndex = if (it.moveToFirst()) it.getColumnIndex(filePathColumn[0]) else -1
                    currentFilePath = if (columnIndex >= 0) it.getString(columnIndex) else null
                }
            } else {
                // Camera and video results must carry the file path in the "file" extra. A missing
                // extra throws here and ends in the catch block.
                this.currentFilePath = data.getStringExtra("file")
                bytes = readFileBytes(File(this.currentFilePath!!))
            }
            Log.d(tag, "onActivityResult: $currentFilePath")
            // NO_WRAP keeps the output on one line. The Base64 alphabet has no quote characters,
            // so the value can sit inside the single-quoted javascript: argument.
            var base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)

            // Images are encoded twice. For example, bytes X become the JSON {"bytes":"<X in
            // Base64>","mimeType":"image/jpeg"}, and the UTF-8 bytes of that JSON are
            // Base64-encoded again. Video bytes are encoded only once.
            if (requestCode == imageRequestCode || requestCode == cameraRequestCode) {
                val obj = JSONObject()
                obj.put("bytes", base64)
                obj.put("mimeType", "image/jpeg")
                base64 = Base64.encodeToString(obj.toString().toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
            }

            if (requestCode == imageRequestCode || requestCode == cameraRequestCode) {
                // A javascript: URL runs in the page already loaded, so the page must define
                // window.fetchImageResponseAndroid.
                binding.webView.loadUrl("javascript:window.fetchImageResponseAndroid('$base64');")
            } else {
                // Only the video request code reaches this branch, since every other result code
                // returns or throws earlier.
                binding.webView.loadUrl("javascript:window.fetchIPVResponseAndroid('$base64');")
            }
        } catch (e: Exception) {
            // Decode, path and I/O failures all end here with a toast, and the page gets no
            // callback.
            e.printStackTrace()
            Log.e("FivePTrial", "onActivityResult: " + Unit)
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_LONG).show()
        }
    }

    ////////////// Permissions /////////////
    private val readStoragePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                Log.d("DEBUG", "permission granted")
                // Granting goes straight to the gallery picker; a denial only logs, so the page's
                // request gets no answer.
                launchImagePicker()
            } else {
                Log.d("DEBUG", "permission denied")
            }
        }

    /**
     * Requested from the download listener. Either outcome only logs, so the user has to start the
     * download again.
     */
    private val writeStoragePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                Log.d(tag, "permission granted: Write External Storage")
            } else {
                Log.e(tag, "permission denied: Write External Storage")
            }
        }

    /**
     * Asks for CAMERA and RECORD_AUDIO together. If either is refused the flag turns false and
     * capture does not start.
     */
    private val videoPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionMap ->
            for (permission in permissionMap) {
                Log.d(tag, "permission camera $permission")
                if (permission.value.not()) {
                    videoPermissionGranted = false
                }
            }

            if (videoPermissionGranted) {
                startVideoCapture()
            } else {
                Log.e(tag, "All the required permissions for video were not granted")
            }
        }

    /**
     * Same pattern as the video launcher, but for CAMERA alone, before a photo capture.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionMap ->
            for (permission in permissionMap) {
                Log.d(tag, "permission camera $permission")
                if (permission.value.not()) {
                    imagePermissionGranted = false
                }
            }

            if (imagePermissionGranted) {
                startCameraCapture()
            } else {
                Log.e(tag, "All the required permissions for image were not granted")
            }
        }

    /**
     * Back counts as giving up the flow: the error is reported before the default back handling
     * runs.
     */
    override fun onBackPressed() {
        finishWithError()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills viewModelFactory, which the lazy viewModel needs at its first access in
        // startLeadAuthFlow.
        AppComponentHolder.getComponent().activityInjector().inject(this)
        super.onCreate(savedInstanceState)

        // Makes the status bar transparent so the page content shows behind it.
        window.statusBarColor = Color.TRANSPARENT

        binding = FivePaisaPwaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pwaCardView.setBackgroundResource(R.drawable.top_rounded_card)

        // Unchecked cast of the extra set by Launcher.start. If the extra is absent, params is
        // null and startLeadAuthFlow throws on its non-null assertions.
        params = intent.getSerializableExtra("fivep_params") as HashMap<String, String>?
        preferences = getPreferences(MODE_PRIVATE) ?: return

        // Nothing loads until the view model emits a lead auth result; see startLeadAuthFlow.
        startLeadAuthFlow()

        binding.pwaCloseIcon.setOnClickListener {
            finishWithError()
        }
    }

    override fun onPause() {
        super.onPause()
        // Destroy runnable in case it is alive
        handler.removeCallbacksAndMessages(null)
        // Sets the animations used for the transition away from this activity.
        overridePendingTransition(R.anim.slide_in_alpha_up, R.anim.slide_out_alpha_up)
    }

    /**
     * Gives the view model the email and page URL, then observes leadAuthResult for as long as
     * this activity's lifecycle allows. Each emission that carries data loads the page with its
     * token. A null inner data or token throws on the main thread.
     */
    private fun startLeadAuthFlow() {
        viewModel.email = params?.get("email")!!
        viewModel.pwaUrl = params?.get("pwaUrl")!!

        // Start the 5Paisa PWA load flow once the lead auth token arrives
        viewModel.leadAuthResult.observe(this) {
            // Emissions without data are ignored, so the WebView stays empty until one with data
            // arrives.
            if (it.data != null) {
                Log.d(tag, "getFivePaisaLeadAuth: ${it.data!!.data}")
                val authToken = it.data!!.data!!.token
                loadPwaWithToken(authToken!!)
            }
        }
    }

    /**
     * If READ_EXTERNAL_STORAGE is already granted, the picker opens at once. Otherwise the
     * launcher asks first, and its callback opens the picker.
     */
    private fun ensureStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            launchImagePicker()
        } else {
            readStoragePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Same check for CAMERA; if granted, capture starts at once, otherwise the camera launcher
     * asks first.
     */
    private fun ensureCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCameraCapture()
        } else {
            cameraPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA
                )
            )
        }
    }

    /**
     * The shortcut checks CAMERA alone. When CAMERA is missing, CAMERA and RECORD_AUDIO are
     * requested together.
     */
    private fun ensureVideoPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startVideoCapture()
        } else {
            videoPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
            )
        }
    }

    /**
     * The picked image comes back to onActivityResult under imageRequestCode.
     */
    private fun launchImagePicker() {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        ActivityCompat.startActivityForResult(this, photoPickerIntent, imageRequestCode, null)
    }

    /**
     * Sets up the WebView and then POSTs the form body to viewModel.pwaPostUrl. For token "abc"
     * the body is "FRM_PWA_DATA=abc". The settings, clients and bridge are all set before postUrl,
     * so they apply from the first page.
     */
    fun loadPwaWithToken(authToken: String) {
        val postData = "FRM_PWA_DATA=$authToken"
        val url = viewModel.pwaPostUrl
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"

        binding.webView.evaluateJavascript("enable();", null)
        WebView.setWebContentsDebuggingEnabled(false)
        val cookieManager = CookieManager.getInstance();
        // This WebView accepts third-party cookies.
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true);

        binding.webView.apply {
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // Together with LOAD_NO_CACHE below, this makes every load come from the network.
            clearCache(true)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.allowContentAccess = true
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.allowFileAccess = true
            // Media on the page can start playing without a user gesture.
            settings.mediaPlaybackRequiresUserGesture = false
            // With write permission, the download URL is handed to an external app through
            // openExternalUrl. Without it, the permission is requested and the download is not
            // retried.
            setDownloadListener { url, _, _, _, _ ->
                if (ContextCompat.checkSelfPermission(
                        this@FivePaisaPwaActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    openExternalUrl(url)
                } else {
                    writeStoragePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            webViewClient = object : WebViewClient() {

                // After a one-second delay on the activity's main-looper handler, slides in the
                // header and card and turns the WebView white. If onPause clears the delay,
                // pageVisible stays false, so the next commit can run the reveal.
                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    super.onPageCommitVisible(view, url)
                    // Posted on the WebView's own handler
                    handler.postDelayed({
                        if (pageVisible.not()) {
                            binding.pwaHeaderLayout.startAnimation(
                                AnimationUtils.loadAnimation(
                                    this@FivePaisaPwaActivity,
                                    R.anim.slide_in_alpha_up
                                )
                            )
                            binding.pwaHeaderLayout.visibility = View.VISIBLE
                            binding.pwaCardView.startAnimation(
                                AnimationUtils.loadAnimation(
                                    this@FivePaisaPwaActivity,
                                    R.anim.slide_in_alpha_up
                                )
                            )
                            binding.pwaCardView.visibility = View.VISIBLE
                            view?.setBackgroundColor(Color.WHITE)
                            pageVisible = true
                        }

                    }, 1000)
                }

                // Any SSL error cancels the load and ends the activity with an error report; no
                // error is let through.
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    handler?.cancel()
                    finishWithError()
                }

                // Always returns true, so the WebView never follows a link by itself. Same-origin
                // http(s) links are loaded explicitly, other http(s) links go to an external app,
                // mailto and tel build intents, and any other scheme is only logged.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url != null) {
                        var intent: Intent? = null
                        when {
                            // Ignores the address in the link and opens a compose screen with a
                            // fixed recipient and subject.
                            url.startsWith("mailto:", ignoreCase = true) -> {
                                intent = Intent(Intent.ACTION_SENDTO).apply {
                                    data = Uri.parse("mailto:")
                                    putExtra(Intent.EXTRA_EMAIL, arrayOf("support@broker.example"))
                                    putExtra(Intent.EXTRA_SUBJECT, "Mail to broker support")
                                }
                            }
                            // The dial intent takes its number from the last 15 characters of the
                            // URL.
                            url.startsWith("tel:", ignoreCase = true) -> {
                                intent = Intent(Intent.ACTION_DIAL).apply {
                                    data = Uri.parse("tel:${url.takeLast(15)}")
                                }
                            }
                            url.startsWith("https://", ignoreCase = true) ||
                                    url.startsWith("http://", ignoreCase = true) -> {
                                // Only the PWA's own origin loads here, where the bridge is bound;
                                // any other page opens in the browser.
                                val pwaUri = Uri.parse(viewModel.pwaPostUrl)
                                val target = Uri.parse(url)
                                // Only scheme and host are compared, ignoring case; port and path
                                // are not. An http link to the post URL's host goes external when
                                // the post URL is https, because the schemes differ.
                                if (target.scheme.equals(pwaUri.scheme, ignoreCase = true) &&
                                    target.host.equals(pwaUri.host, ignoreCase = true)
                                ) view?.loadUrl(url) else openExternalUrl(url)
                            }
                            else -> Log.e(this@FivePaisaPwaActivity.tag, "Unsupported url scheme: $url")
                        }
                        // Only the mailto and tel branches build an intent; it starts only if some
                        // app can handle it.
                        intent?.let { appIntent ->
                            if (appIntent.resolveActivity(packageManager) != null) {
                                startActivity(appIntent)
                            } else {
                                Log.e(this@FivePaisaPwaActivity.tag, "Failed to launch DIAL intent")
                            }
                        }
                    }
                    return true
                }
            }
            // The bridge is visible to page script as window.Android on every page this WebView
            // shows.
            addJavascriptInterface(JsBridge(this@FivePaisaPwaActivity), "Android")
            webChromeClient = object : WebChromeClient() {
                // Page requests for media resources are granted in full only when the requesting
                // origin's host matches the post URL's host; every other request is denied.
                override fun onPermissionRequest(request: PermissionRequest) {
                    runOnUiThread {
                        val pwaHost = Uri.parse(viewModel.pwaPostUrl).host
                        if (pwaHost != null && request.origin?.host.equals(pwaHost, ignoreCase = true)) {
                            request.grant(request.resources)
                        } else {
                            request.deny()
                        }
                    }
                }
            }
        }
        // postUrl expects a form-urlencoded body, which the string above already is.
        binding.webView.postUrl(url, postData.toByteArray(StandardCharsets.UTF_8))
    }

    /**
     * Records SIGNUP_OTHER_BROKER as the error, reports a failed ERROR result with leadStatus
     * (which may be null), then finishes. The close icon, back press, SSL errors and closeApp all
     * call it.
     */
    fun finishWithError() {
        val leadStatus = params?.get("leadStatus")
        with(viewModel) {
            markTransactionErrored(
                SdkConstants.ErrorMap.SIGNUP_OTHER_BROKER.error,
                SdkConstants.ErrorMap.SIGNUP_OTHER_BROKER.code
            )
            reportTransactionResult(
                false, PriroviaGatewaySdk.Result.ERROR,
                leadStatus, SdkConstants.ErrorMap.SIGNUP_OTHER_BROKER.code,
                SdkConstants.ErrorMap.SIGNUP_OTHER_BROKER.error
            )
        }
        finish()
    }

    /**
     * CustomCameraActivity gets cameraRequestCode as capture_type; its result must carry the file
     * path in the "file" extra.
     */
    private fun startCameraCapture() {
        val cameraIntent = Intent(
            this,
            CustomCameraActivity::class.java
        )
        cameraIntent.putExtra("capture_type", cameraRequestCode)
        ActivityCompat.startActivityForResult(this, cameraIntent, cameraRequestCode, null)
    }

    /**
     * Same as startCameraCapture but passes videoRequestCode, so the result goes to the page's
     * video callback.
     */
    private fun startVideoCapture() {
        val videoIntent = Intent(
            this,
            CustomCameraActivity::class.java
        )

        videoIntent.putExtra("capture_type", videoRequestCode)
        ActivityCompat.startActivityForResult(this, videoIntent, videoRequestCode, null)
    }

    /**
     * If no app can handle the URL, the error is only logged.
     */
    private fun openExternalUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(tag, "No app to open $url")
        }
    }

    /////////////////// JS Bridge /////////////////
    class JsBridge(val activity: AppCompatActivity) {
        /**
         * Called by page script on a WebView background thread. It parses the message as JSON and
         * copies JWT, SessionId, ClientCode and ClientStatus into a new session object when
         * present. Malformed JSON, or a non-integer ClientStatus, throws JSONException.
         */
        @JavascriptInterface
        fun invokeAppCallBack(message: String) {
            Log.d("FivePTrial", "invokeAppCallBack")
            val obj = JSONObject(message)
            val userSession = FivePaisaUserSessionDTO()
            if (obj.has("JWT")) {
                userSession.fivePJwt = obj.getString("JWT")
            }
            if (obj.has("SessionId")) {
                userSession.fivePSessionToken = obj.getString("SessionId")
            }
            if (obj.has("ClientCode")) {
                userSession.fivePClientId = obj.getString("ClientCode")
            }
            if (obj.has("ClientStatus")) {
                userSession.fivePClientStatus = obj.getInt("ClientStatus")
            }
        }

        @JavascriptInterface
        fun closeApp(message: String) {
            Log.d("FivePaisaPwa", "closeApp: $message seconds")
            val obj = JSONObject(message)
            if (obj.has("time")) {
                val time = obj.getString("time").toInt() * 1000
                val activity = activity as FivePaisaPwaActivity
                activity.handler.postDelayed({
                    activity.finishWithError()
                }, time.toLong())

            }
        }

        @JavascriptInterface
        fun fetchImage(message: String) {
            Log.d("FivePaisaPwa", "fetchImage: $message")
            val obj = JSONObject(message)
            val sources = obj.getJSONArray("allowedSources")
            val activity = activity as FivePaisaPwaActivity
            if (sources.length() == 1 && sources[0] == "camera") {
                Log.d("FivePaisaPwa", "fetchImage: only from camera")
                activity.ensureCameraPermission()
            } else {
                activity.ensureStoragePermission()
            }
        }

        @JavascriptInterface
        fun fetchIPV(message: String) {
            Log.d("FivePTrial", "fetchIPV: $message")
            val activity = activity as FivePaisaPwaActivity
            activity.ensureVideoPermission()
        }
    }

    /**
     * Uses filtered scaling and JPEG quality 100. onActivityResult passes a tenth of the original
     * width and height.
     */
    fun scaleBitmapToJpeg(fullBitmap: Bitmap, scaleWidth: Int, scaleHeight: Int): ByteArray {
        val scaledBitmap = Bitmap.createScaledBitmap(fullBitmap, scaleWidth, scaleHeight, true)
        val scaledByteArrayOutputStream = ByteArrayOutputStream()
        scaledBitmap.compress(
            Bitmap.CompressFormat.JPEG, 100,
            scaledByteArrayOutputStream
        )
        return scaledByteArrayOutputStream.toByteArray()
    }

    /**
     * Reads the whole file into memory in 2048-byte chunks. A missing file throws
     * FileNotFoundException, which onActivityResult catches.
     */
    fun readFileBytes(file: File): ByteArray {
        val outputStream = ByteArrayOutputStream()
        FileInputStream(file).use { inputStream ->
            val buffer = ByteArray(2048)
            var bytesRead: Int
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
        // collected bytes.
        outputStream.close()
        return outputStream.toByteArray()
    }

    // Launcher Object
    companion object Launcher {
        /**
         * Puts params under the "fivep_params" key that onCreate reads, leaving the extra out when
         * params is null. The zero transition arguments turn off the opening animation.
         */
        fun start(
            activity: Activity,
            params: HashMap<String, String>?
        ) {
            val intent = Intent(activity, FivePaisaPwaActivity::class.java)

            params?.let {
                intent.putExtra("fivep_params", params)
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }
}
