/*
 * Holds typed references to the ten named child views of the small plug layout, resolved once when
 * the binding is built. Both inflate overloads end in bind. bind looks up each child under the
 * root in a fixed order and either returns a fully populated instance or throws a
 * NullPointerException naming the first absent ID. The one-argument overload inflates with no
 * parent, and the three-argument overload can add the result to a parent itself.
 */
package com.prirovia.gateway.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.prirovia.gateway.R;

public final class SmallPlugBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backButton;

  @NonNull
  public final ConstraintLayout backButtonChip;

  @NonNull
  public final View headerBackground;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatImageView partnerLogoHeader;

  /**
   * Bound to the view whose ID is progressBar2, so the field name and the ID differ here.
   */
  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final View smallplugBackground;

  @NonNull
  public final CardView smallplugCardView;

  @NonNull
  public final WebView smallplugWebview;

  @NonNull
  public final View webViewBg;

  /**
   * The parameters smallPlugBackground, smallPlugCardView, smallPlugWebView and webViewBackground
   * are stored in the fields smallplugBackground, smallplugCardView, smallplugWebview and
   * webViewBg. Only the capitalisation or spelling differs, so renaming one side must keep this
   * mapping.
   */
  private SmallPlugBinding(@NonNull ConstraintLayout rootView, @NonNull View backButton,
      @NonNull ConstraintLayout backButtonChip, @NonNull View headerBackground,
      @NonNull ConstraintLayout headerLayout, @NonNull AppCompatImageView partnerLogoHeader,
      @NonNull LottieAnimationView progressBar, @NonNull View smallPlugBackground,
      @NonNull CardView smallPlugCardView, @NonNull WebView smallPlugWebView,
      @NonNull View webViewBackground) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backButtonChip = backButtonChip;
    this.headerBackground = headerBackground;
    this.headerLayout = headerLayout;
    this.partnerLogoHeader = partnerLogoHeader;
    this.progressBar = progressBar;
    this.smallplugBackground = smallPlugBackground;
    this.smallplugCardView = smallPlugCardView;
    this.smallplugWebview = smallPlugWebView;
    this.webViewBg = webViewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallPlugBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout params for the root, and the returned root
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallPlugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root itself and not the
    // parent. Attaching happens by hand below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.scgateway_activity_small_plug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallPlugBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that was missing.
    // With ten lookups in sequence, a layout missing both back_button and web_view_bg reports only
    // back_button, since that one is checked first.
    missingId: {
      id = R.id.back_button;
      View backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.back_button_chip;
      ConstraintLayout backButtonChip = rootView.findViewById(id);
      if (backButtonChip == null) {
        break missingId;
      }

      id = R.id.header_background;
      View headerBackground = rootView.findViewById(id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.partner_logo_header;
      AppCompatImageView partnerLogoHeader = rootView.findViewById(id);
      if (partnerLogoHeader == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      LottieAnimationView progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.smallplug_background;
      View smallPlugBackground = rootView.findViewById(id);
      if (smallPlugBackground == null) {
        break missingId;
      }

      id = R.id.smallplug_card_view;
      CardView smallPlugCardView = rootView.findViewById(id);
      if (smallPlugCardView == null) {
        break missingId;
      }

      id = R.id.smallplug_webview;
      WebView smallPlugWebView = rootView.findViewById(id);
      if (smallPlugWebView == null) {
        break missingId;
      }

      id = R.id.web_view_bg;
      View webViewBackground = rootView.findViewById(id);
      if (webViewBackground == null) {
        break missingId;
      }

      // Runs only when all ten lookups succeeded. The cast then requires the root to be a
      // ConstraintLayout, and any other root fails with a ClassCastException instead of the
      // missing-view message.
      return new SmallPlugBinding((ConstraintLayout) rootView, backButton, backButtonChip,
          headerBackground, headerLayout, partnerLogoHeader, progressBar, smallPlugBackground,
          smallPlugCardView, smallPlugWebView, webViewBackground);
    }
    // getResourceName converts the recorded numeric ID into its readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
