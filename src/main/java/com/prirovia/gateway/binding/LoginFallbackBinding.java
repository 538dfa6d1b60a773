/*
 * Wraps the inflated login fallback layout and keeps direct references to its eight named child
 * views, so callers reach them without repeated lookups. inflate builds the view tree from the
 * layout resource and passes it to bind. bind resolves every child by ID and constructs the
 * instance only when all of them are found; otherwise it throws, naming the first ID it could not
 * find. Every reference is final once built, and getRoot returns the ConstraintLayout the lookups
 * were made against.
 */
package com.prirovia.gateway.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirovia.gateway.R;

public final class LoginFallbackBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView brokerLogoPlaceholder;

  @NonNull
  public final TextView btnContinueOnWeb;

  @NonNull
  public final Button btnContinueWithApp;

  @NonNull
  public final AppCompatImageView btnQuit;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final RelativeLayout webFallbackRelativeLayout;

  private LoginFallbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView brokerLogoPlaceholder, @NonNull TextView btnContinueOnWeb,
      @NonNull Button btnContinueWithApp, @NonNull AppCompatImageView btnQuit,
      @NonNull TextView headingText, @NonNull TextView textView, @NonNull TextView textView3,
      @NonNull RelativeLayout webFallbackRelativeLayout) {
    this.rootView = rootView;
    this.brokerLogoPlaceholder = brokerLogoPlaceholder;
    this.btnContinueOnWeb = btnContinueOnWeb;
    this.btnContinueWithApp = btnContinueWithApp;
    this.btnQuit = btnQuit;
    this.headingText = headingText;
    this.textView = textView;
    this.textView3 = textView3;
    this.webFallbackRelativeLayout = webFallbackRelativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFallbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflater returns the inflated root rather than the
    // parent. The parent is still passed so the root gets layout params from it, and the attaching
    // is done by hand below. A true attachToParent therefore needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.scgateway_fragment_login_fallback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFallbackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so breaking out of this block leaves
    // id holding the first view that was not found. The lookups run in a fixed order and stop at
    // the first miss.
    missingId: {
      id = R.id.broker_logo_placeholder;
      AppCompatImageView brokerLogoPlaceholder = rootView.findViewById(id);
      if (brokerLogoPlaceholder == null) {
        break missingId;
      }

      id = R.id.btn_continue_on_web;
      TextView btnContinueOnWeb = rootView.findViewById(id);
      if (btnContinueOnWeb == null) {
        break missingId;
      }

      id = R.id.btn_continue_with_app;
      Button btnContinueWithApp = rootView.findViewById(id);
      if (btnContinueWithApp == null) {
        break missingId;
      }

      id = R.id.btn_quit;
      AppCompatImageView btnQuit = rootView.findViewById(id);
      if (btnQuit == null) {
        break missingId;
      }

      id = R.id.headingText;
      TextView headingText = rootView.findViewById(id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.web_fallback_relative_layout;
      RelativeLayout webFallbackRelativeLayout = rootView.findViewById(id);
      if (webFallbackRelativeLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. A different root type fails here with
      // a ClassCastException, and only after all eight lookups have succeeded.
      return new LoginFallbackBinding((ConstraintLayout) rootView, brokerLogoPlaceholder,
          btnContinueOnWeb, btnContinueWithApp, btnQuit, headingText, textView, textView3,
          webFallbackRelativeLayout);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name; for example, a missing btn_quit yields a message ending in
    // id/btn_quit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
