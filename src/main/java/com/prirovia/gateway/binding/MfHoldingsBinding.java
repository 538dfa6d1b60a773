/*
 * Binds the activity_mfholdings layout, holding a web view and its loading animation as final
 * fields beside the ConstraintLayout root. Either inflate overload inflates the layout and passes
 * the root to bind, which returns a binding only when both views exist and throws otherwise.
 */
package com.prirovia.gateway.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.prirovia.gateway.R;

public final class MfHoldingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LottieAnimationView webViewLoader;

  private MfHoldingsBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView,
      @NonNull LottieAnimationView webViewLoader) {
    this.rootView = rootView;
    this.webView = webView;
    this.webViewLoader = webViewLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MfHoldingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MfHoldingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only supplies layout params; a true attachToParent with a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_mfholdings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MfHoldingsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The web view is checked before the loader, so when both are absent the error names the web
      // view id.
      id = R.id.mf_holdings_webview;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.scgateway_lav_mfholdings_webviewLoader;
      LottieAnimationView webViewLoader = rootView.findViewById(id);
      if (webViewLoader == null) {
        break missingId;
      }

      return new MfHoldingsBinding((ConstraintLayout) rootView, webView, webViewLoader);
    }
    // getResourceName turns the stored id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
