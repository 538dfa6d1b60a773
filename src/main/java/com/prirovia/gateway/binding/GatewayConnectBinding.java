/*
 * Binds the gateway connect layout, whose root is a FrameLayout. It holds a branding image, a
 * loader row with its animation, and a popup row with title and message text as final fields.
 * Callers get an instance from either inflate overload or from bind on an inflated root. bind
 * checks the six views in order and returns a binding only when all exist; otherwise it throws
 * with the missing id's resource name.
 */
package com.prirovia.gateway.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.prirovia.gateway.R;

public final class GatewayConnectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView brandingImage;

  @NonNull
  public final LinearLayout loaderLayout;

  @NonNull
  public final LinearLayout popupLayout;

  @NonNull
  public final LottieAnimationView loaderView;

  @NonNull
  public final AppCompatTextView popupMessage;

  @NonNull
  public final AppCompatTextView popupTitle;

  private GatewayConnectBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView brandingImage, @NonNull LinearLayout loaderLayout,
      @NonNull LinearLayout popupLayout, @NonNull LottieAnimationView loaderView,
      @NonNull AppCompatTextView popupMessage, @NonNull AppCompatTextView popupTitle) {
    this.rootView = rootView;
    this.brandingImage = brandingImage;
    this.loaderLayout = loaderLayout;
    this.popupLayout = popupLayout;
    this.loaderView = loaderView;
    this.popupMessage = popupMessage;
    this.popupTitle = popupTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GatewayConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GatewayConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only lends layout params; attaching is left to addView
    // below, which throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.scgateway_activity_gateway_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GatewayConnectBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.img_gateway_branding;
      AppCompatImageView brandingImage = rootView.findViewById(id);
      if (brandingImage == null) {
        break missingId;
      }

      id = R.id.scgateway_ll_gateway_connect_loader;
      LinearLayout loaderLayout = rootView.findViewById(id);
      if (loaderLayout == null) {
        break missingId;
      }

      id = R.id.scgateway_ll_gateway_connect_popup;
      LinearLayout popupLayout = rootView.findViewById(id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.scgateway_lottie_view_gateway_connect_loader;
      LottieAnimationView loaderView = rootView.findViewById(id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_gateway_connect_popup_message;
      AppCompatTextView popupMessage = rootView.findViewById(id);
      if (popupMessage == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_gateway_connect_popup_title;
      AppCompatTextView popupTitle = rootView.findViewById(id);
      if (popupTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, unlike the ConstraintLayout roots of the other bindings
      // here; any other root type throws ClassCastException.
      return new GatewayConnectBinding((FrameLayout) rootView, brandingImage, loaderLayout,
          popupLayout, loaderView, popupMessage, popupTitle);
    }
    // If only the popup title is missing, id was last set to its id, so the message names the
    // popup title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
