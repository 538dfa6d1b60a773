/*
 * Binds the scgateway_activity_five_paisa_pwa layout. It holds a web view, its loading animation,
 * a background view, a card view, a close icon and a header row, each as a final field beside the
 * root. The layout is inflated through one of two inflate overloads, or an inflated root is passed
 * to bind directly. bind checks the six views in a fixed order and builds the binding only when
 * all exist, throwing otherwise.
 */
package com.prirovia.gateway.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.prirovia.gateway.R;

public final class FivePaisaPwaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LottieAnimationView webViewLoader;

  @NonNull
  public final View pwaBackground;

  @NonNull
  public final CardView pwaCardView;

  @NonNull
  public final AppCompatImageView pwaCloseIcon;

  @NonNull
  public final LinearLayout pwaHeaderLayout;

  private FivePaisaPwaBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView,
      @NonNull LottieAnimationView webViewLoader, @NonNull View pwaBackground,
      @NonNull CardView pwaCardView, @NonNull AppCompatImageView pwaCloseIcon,
      @NonNull LinearLayout pwaHeaderLayout) {
    this.rootView = rootView;
    this.webView = webView;
    this.webViewLoader = webViewLoader;
    this.pwaBackground = pwaBackground;
    this.pwaCardView = pwaCardView;
    this.pwaCloseIcon = pwaCloseIcon;
    this.pwaHeaderLayout = pwaHeaderLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FivePaisaPwaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FivePaisaPwaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by addView below, so a true attachToParent with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.scgateway_activity_five_paisa_pwa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FivePaisaPwaBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.five_paisa_webview;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.lav_five_paisa_pwa_webview_loader;
      LottieAnimationView webViewLoader = rootView.findViewById(id);
      if (webViewLoader == null) {
        break missingId;
      }

      id = R.id.pwa_background;
      // Typed as a plain View, so any view type under this id is accepted.
      View pwaBackground = rootView.findViewById(id);
      if (pwaBackground == null) {
        break missingId;
      }

      id = R.id.pwa_card_view;
      CardView pwaCardView = rootView.findViewById(id);
      if (pwaCardView == null) {
        break missingId;
      }

      id = R.id.pwa_close_icon;
      AppCompatImageView pwaCloseIcon = rootView.findViewById(id);
      if (pwaCloseIcon == null) {
        break missingId;
      }

      id = R.id.pwa_header_layout;
      LinearLayout pwaHeaderLayout = rootView.findViewById(id);
      if (pwaHeaderLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all six
      // lookups have passed.
      return new FivePaisaPwaBinding((ConstraintLayout) rootView, webView, webViewLoader,
          pwaBackground, pwaCardView, pwaCloseIcon, pwaHeaderLayout);
    }
    // id still holds the last id assigned; for example, if the card view is missing, the web view,
    // loader and background were found, and the message names the card view id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
