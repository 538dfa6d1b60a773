/*
 * Binds the broker chooser layout: it inflates the layout or takes an already inflated root, finds
 * the web view and its loading animation by id, and holds them as final fields beside the root.
 * Both inflate overloads end in bind, which either returns a complete binding or throws.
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

public final class BrokerChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LottieAnimationView webViewLoader;

  private BrokerChooserBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView,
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
  public static BrokerChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrokerChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and attaching is done
    // separately below; attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.scgateway_activity_broker_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrokerChooserBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.scgateway_broker_chooser_webview;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.scgateway_webView_loader;
      LottieAnimationView webViewLoader = rootView.findViewById(id);
      if (webViewLoader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // even when both views are found.
      return new BrokerChooserBinding((ConstraintLayout) rootView, webView, webViewLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
