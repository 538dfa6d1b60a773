/*
 * Decides whether the user must answer a browser consent prompt before a transaction continues,
 * then hands off to TransactionProcessActivity and closes itself. Callers start it through
 * Launcher.launch, which packs the URL, intent type and broker config as extras. onCreate reads
 * the consent settings from BrokerChooserViewModel and the stored answers in shared preferences,
 * then either shows the dialog or forwards at once. The dialog buttons save the answer in
 * preferences, so later launches can skip the prompt. Every path ends in proceedToTransaction.
 */
package com.prirovia.gateway.screens.common

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.prirovia.gateway.R
import com.prirovia.gateway.config.service.BrokerChooserViewModel
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import com.prirovia.gateway.utils.PreferenceUtils
import com.prirovia.gateway.utils.dpToPx
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity
import java.net.URL
import javax.inject.Inject

class ComplianceDialogActivity : AppCompatActivity() {

	@Inject
	lateinit var appViewModelFactory: ViewModelFactory

	private var brokerConfig: BrokerConfig? = null

	private val prefs: SharedPreferences by lazy { PreferenceUtils.getPreferences(this, "com.prirovia.gateway") }

	private val consentViewModel: BrokerChooserViewModel by lazy {
		ViewModelProvider(this, appViewModelFactory)[BrokerChooserViewModel::class.java]
	}

	companion object Launcher {
		/**
		 * The extra keys set here must match the ones read back in showConsentDialog and
		 * proceedToTransaction.
		 */
		fun launch(context: Context, urlToLaunch: String, intentType: String, config: BrokerConfig?) {
			Intent(context, ComplianceDialogActivity::class.java).apply {
				putExtra("url", urlToLaunch)
				putExtra("intentType", intentType)
				putExtra("brokerConfig", config)
			}.also(context::startActivity)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection runs before anything touches consentViewModel, because its lazy initializer
		// needs appViewModelFactory.
		AppComponentHolder.getComponent().activityInjector().inject(this)
		super.onCreate(savedInstanceState)
		window.statusBarColor = Color.TRANSPARENT
		setContentView(R.layout.scgateway_activity_compliance_dialog)

		if (consentViewModel.browserConsent?.show == true) {
			// With repeat set, the dialog shows on every launch. Otherwise a stored denial is
			// checked before a stored acceptance, so if both flags are set the transaction
			// proceeds with consentGiven false.
			if (consentViewModel.browserConsent?.repeat == true) {
				showConsentDialog()
			} else if (prefs.getBoolean("denied_consent", false)) {
				proceedToTransaction(false)
			} else if (prefs.getBoolean("browser_consent", false)) {
				proceedToTransaction(true)
			} else {
				showConsentDialog()
			}
		} else {
			proceedToTransaction(false)
		}
	}

	private fun showConsentDialog() {
		brokerConfig = intent?.extras?.getParcelable("brokerConfig")
		val builder = AlertDialog.Builder(this)
		// A configured title goes through transformInput and then broker-host substitution;
		// without one, the string resource is filled with the name from the view model.
		val title = consentViewModel.browserConsent?.title?.let {
			resolveBrokerText(consentViewModel.transformInput(it), brokerConfig)
		} ?: run {
			getString(R.string.compliance_dialog_title, consentViewModel.getPriroviaName())
		}
		val titleView = TextView(this).apply {
			setPadding(
					dpToPx(25),
					dpToPx(20),
					dpToPx(25),
					dpToPx(5)
			)
			setTypeface(null, Typeface.BOLD)
			setTextColor(Color.BLACK)
			textSize = 17f
			text = title
		}
		builder.setCustomTitle(titleView)
		val subTitle = consentViewModel.browserConsent?.subTitle?.let {
			resolveBrokerText(consentViewModel.transformInput(it), brokerConfig)
		} ?: run {
			getString(R.string.compliance_disclosure_message, consentViewModel.getPriroviaName())
		}
		builder.setMessage(subTitle)
		builder.setPositiveButton(consentViewModel.browserConsent?.positiveBtnTxt
				?: "Yes") { _, _ ->
			PreferenceUtils.putValue(prefs, "browser_consent", true)
			proceedToTransaction(true)
		}
		builder.setNegativeButton(consentViewModel.browserConsent?.negativeBtnTxt
				?: "Cancel") { _, _ ->
			PreferenceUtils.putValue(prefs, "denied_consent", true)
			proceedToTransaction(false)
		}
		val alertDialog = builder.create()
		// The dialog cannot be cancelled, so the user must press one of the two buttons, and each
		// saves a preference and forwards.
		alertDialog.setCancelable(false)
		alertDialog.show()
		// The buttons are fetched only after show, because the dialog creates them then.
		val okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
		okButton.isAllCaps = false
		val cancelBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
		cancelBtn.isAllCaps = false
	}

	// Replaces the <BROKER_URL> tag with the broker login host minus its first label
	private fun resolveBrokerText(text: String, brokerConfig: BrokerConfig?): String {
		try {
			// A null or unparsable baseLoginURL throws, and the catch returns the text unchanged.
			val host = URL(brokerConfig?.baseLoginURL).host
			val parts = host.split(".")
			var resolvedUrl = ""
			// Drops the first label and rejoins the rest with dots: host "login.example.com" gives
			// "example.com". A single-label host gives an empty string.
			parts.forEachIndexed { index, item ->
				if (index != 0) {
					if (!resolvedUrl.isNullOrEmpty())
						resolvedUrl += "."

					resolvedUrl += item
				}
			}
			return text.replace("<BROKER_URL>", resolvedUrl)
		} catch (e: Exception) {
			return text
		}
	}

	private fun proceedToTransaction(consentGiven: Boolean) {
		// Both extras are set by launch; the !! throws if either is missing.
		val url = intent.getStringExtra("url")!!
		val intentType = intent.getStringExtra("intentType")!!
		TransactionProcessActivity.launch(this, url, intentType, consentGiven)
		// finish closes this activity, so back navigation from the transaction screen skips it.
		finish()
	}
}
