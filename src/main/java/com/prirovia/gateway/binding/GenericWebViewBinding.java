/*
 * Binds the generic web view layout, holding the FrameLayout root as the container together with a
 * web view and its loading animation. Both inflate overloads end in bind, which returns a binding
 * when both child views exist and throws otherwise.
 */
package com.prirovia.gateway.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.prirovia.gateway.R;

public final class GenericWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final LottieAnimationView webViewLoader;

  @NonNull
  public final WebView webView;

  private GenericWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull LottieAnimationView webViewLoader,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.webViewLoader = webViewLoader;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent with a null parent throws a NullPointerException at
    // addView below.
    View root = inflater.inflate(R.layout.scgateway_activity_generic_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericWebViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The container is the root itself, not a looked-up child, and the cast runs before any
      // lookup, so a root that is not a FrameLayout throws ClassCastException before a missing
      // view can be reported.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.lav_genericWebViewActivity_webviewLoader;
      LottieAnimationView webViewLoader = rootView.findViewById(id);
      if (webViewLoader == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // containerLayout and the root field refer to the same view.
      return new GenericWebViewBinding((FrameLayout) rootView, containerLayout, webViewLoader,
          webView);
    }
    // id here is always the id of the failing lookup, since the container step assigns none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
