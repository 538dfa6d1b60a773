/*
 * Shows a login choice screen for a broker and passes the user's pick of "app", "web" or "quit" to
 * the hosting activity through Listener. newInstance stores the broker name and logo URL under
 * "param1" and "param2", onCreate reads them back, and onCreateView uses them to fill the heading,
 * buttons and logo. The view model is built lazily and is first needed only when the logo loads.
 */
package com.prirovia.gateway.screens.transaction.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.prirovia.gateway.binding.LoginFallbackBinding
import com.prirovia.gateway.config.fake.TransactionStatusViewModel
import com.prirovia.gateway.di.viewmodel.ViewModelFactory
import com.prirovia.gateway.injection.AppComponentHolder
import com.prirovia.gateway.util.loadWithGlide
import java.util.Locale
import javax.inject.Inject

/**
 * A simple [Fragment] subclass.
 * Use the [LoginFallbackFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LoginFallbackFragment : Fragment() {

  /**
   * Set in onCreateView, so reading it earlier throws.
   */
  private lateinit var binding: LoginFallbackBinding

  @Inject lateinit var viewModelFactory: ViewModelFactory
  /**
   * Lazy, so the provider is not built until viewModelFactory has been assigned in onCreate.
   */
  private val viewModelLazy = lazy {
    return@lazy ViewModelProvider(this, viewModelFactory).get(TransactionStatusViewModel::class.java)
  }
  private val viewModel: TransactionStatusViewModel
    get() = viewModelLazy.value

  private val tag = "LoginFallbackFragment"

  private var brokerName: String? = null
  private var brokerLogoUrl: String? = null

  private var listener: Listener? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // If the host does not implement Listener, listener stays null and every button tap does
    // nothing.
    if (activity !is Listener) return
    listener = activity as Listener
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Assigned before super.onCreate so the factory is ready before viewModel is first read.
    viewModelFactory = AppComponentHolder.getComponent().viewModelFactory()
    super.onCreate(savedInstanceState)
    // If arguments is null, both brokerName and brokerLogoUrl stay null.
    arguments?.let {
      brokerName = it.getString("param1")
      brokerLogoUrl = it.getString("param2")
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    binding = LoginFallbackBinding.inflate(inflater, container, false)
    brokerLogoUrl?.let {
      // The logo loads only under TransactionProcessActivity, which supplies breadcrumb and
      // logTag.
      val activity = activity as? TransactionProcessActivity ?: return@let

      binding.brokerLogoPlaceholder.loadWithGlide(
        uri = it,
        activity = activity,
        gatewayViewModel = viewModel,
        breadcrumb = activity.breadcrumb,
        breadcrumbCategory = activity.logTag
      )
    }
    // With a null name, the heading and the app and web buttons keep their layout text and get no
    // click handlers. For example, "acme" becomes "Login with Acme".
    brokerName?.let { brokerName ->
      val capitalizedBrokerName = brokerName.capitalize(Locale.ROOT)
      binding.headingText.text = "Login with $capitalizedBrokerName"
      binding.btnContinueWithApp.also {
        it.setOnClickListener {
          listener?.onChoice(ChoiceEvent("app"))
        }
        it.text = "Continue with $capitalizedBrokerName app"
      }
      binding.btnContinueOnWeb.setOnClickListener {
        listener?.onChoice(ChoiceEvent("web"))
      }
    }

    // Quit is wired even when brokerName is null.
    binding.btnQuit.setOnClickListener {
     listener?.onChoice(ChoiceEvent("quit"))
    }
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }


  interface Listener {
    fun onChoice(event: ChoiceEvent)
  }

  /**
   * Being inner, each event keeps a reference to this fragment.
   */
  inner class ChoiceEvent(val type: String)

  companion object {
    @JvmStatic
    fun newInstance(brokerName: String?, brokerLogoUrl: String?): LoginFallbackFragment {
      val fragment = LoginFallbackFragment()
      val args = Bundle()
      // These keys must match the ones read in onCreate.
      args.putString("param1", brokerName)
      args.putString("param2", brokerLogoUrl)
      fragment.arguments = args
      return fragment
    }
  }
}
