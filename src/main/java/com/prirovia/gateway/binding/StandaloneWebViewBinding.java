/*
 * Binds the standalone web view layout, keeping final references to its six named child views
 * alongside the ConstraintLayout root. Both inflate overloads produce the view tree and pass it to
 * bind. bind resolves each child by ID in a fixed order, builds the instance once all six are
 * present, and otherwise throws a NullPointerException naming the first absent ID. Callers reach
 * the root through getRoot and the children through the public fields.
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

public final class StandaloneWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view found under the ID of the same name in snake case, such as
   * standalone_webview for this one. Each field is set once in the constructor.
   */
  @NonNull
  public final WebView standaloneWebView;

  @NonNull
  public final View standaloneWebViewBackground;

  @NonNull
  public final CardView standaloneWebViewCardView;

  @NonNull
  public final AppCompatImageView standaloneWebViewCloseIcon;

  @NonNull
  public final LinearLayout standaloneWebViewHeaderLayout;

  @NonNull
  public final LottieAnimationView standaloneWebViewLoader;

  private StandaloneWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView standaloneWebView, @NonNull View standaloneWebViewBackground,
      @NonNull CardView standaloneWebViewCardView,
      @NonNull AppCompatImageView standaloneWebViewCloseIcon,
      @NonNull LinearLayout standaloneWebViewHeaderLayout,
      @NonNull LottieAnimationView standaloneWebViewLoader) {
    this.rootView = rootView;
    this.standaloneWebView = standaloneWebView;
    this.standaloneWebViewBackground = standaloneWebViewBackground;
    this.standaloneWebViewCardView = standaloneWebViewCardView;
    this.standaloneWebViewCloseIcon = standaloneWebViewCloseIcon;
    this.standaloneWebViewHeaderLayout = standaloneWebViewHeaderLayout;
    this.standaloneWebViewLoader = standaloneWebViewLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the inflated root, which bind needs. A
    // requested attach is done afterwards with addView, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.scgateway_activity_standalone_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before every lookup means a break leaves it holding the ID that failed. For
    // example, if standalone_webview_close_icon is absent, the three earlier lookups succeed and
    // this block exits with id set to that icon's ID.
    missingId: {
      id = R.id.standalone_webview;
      WebView standaloneWebView = rootView.findViewById(id);
      if (standaloneWebView == null) {
        break missingId;
      }

      id = R.id.standalone_webview_background;
      View standaloneWebViewBackground = rootView.findViewById(id);
      if (standaloneWebViewBackground == null) {
        break missingId;
      }

      id = R.id.standalone_webview_card_view;
      CardView standaloneWebViewCardView = rootView.findViewById(id);
      if (standaloneWebViewCardView == null) {
        break missingId;
      }

      id = R.id.standalone_webview_close_icon;
      AppCompatImageView standaloneWebViewCloseIcon = rootView.findViewById(id);
      if (standaloneWebViewCloseIcon == null) {
        break missingId;
      }

      id = R.id.standalone_webview_header_layout;
      LinearLayout standaloneWebViewHeaderLayout = rootView.findViewById(id);
      if (standaloneWebViewHeaderLayout == null) {
        break missingId;
      }

      id = R.id.standalone_webview_loader;
      LottieAnimationView standaloneWebViewLoader = rootView.findViewById(id);
      if (standaloneWebViewLoader == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast then requires a ConstraintLayout
      // root, and a different root type throws ClassCastException rather than the missing-view
      // message.
      return new StandaloneWebViewBinding((ConstraintLayout) rootView, standaloneWebView,
          standaloneWebViewBackground, standaloneWebViewCardView, standaloneWebViewCloseIcon,
          standaloneWebViewHeaderLayout, standaloneWebViewLoader);
    }
    // Turns the recorded numeric ID into its resource name so the exception states which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
