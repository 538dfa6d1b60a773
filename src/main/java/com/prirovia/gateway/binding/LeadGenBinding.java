/*
 * Binds the scgateway_activity_lead_gen layout, holding a loading animation and a web view as
 * final fields beside the ConstraintLayout root. Both inflate overloads hand the inflated root to
 * bind, which returns a binding only when both views exist and throws otherwise.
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

public final class LeadGenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView webViewLoader;

  @NonNull
  public final WebView webView;

  private LeadGenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView webViewLoader, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webViewLoader = webViewLoader;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeadGenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeadGenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by addView below, so a true attachToParent with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.scgateway_activity_lead_gen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeadGenBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The loader is checked first, so if both views are missing the message names the loader id.
      id = R.id.scgateway_lav_leadGenActivity_webviewLoader;
      LottieAnimationView webViewLoader = rootView.findViewById(id);
      if (webViewLoader == null) {
        break missingId;
      }

      id = R.id.scgateway_wv_leadGenActivity_webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // pass.
      return new LeadGenBinding((ConstraintLayout) rootView, webViewLoader, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
