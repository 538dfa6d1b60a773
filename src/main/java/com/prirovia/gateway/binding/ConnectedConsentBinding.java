/*
 * Binds the connected consent layout, holding its close button, broker image, broker row with
 * name, and the title, subtitle and body text views as final fields next to the root. Callers
 * either inflate the layout through one of the two inflate overloads or pass an already inflated
 * root to bind. Each path ends in bind, which returns a binding only when all seven views are
 * present and otherwise throws, so every public field is non-null once an instance exists.
 */
package com.prirovia.gateway.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirovia.gateway.R;

public final class ConnectedConsentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final ImageView brokerImage;

  @NonNull
  public final LinearLayout brokerLayout;

  @NonNull
  public final TextView brokerName;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private ConnectedConsentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull ImageView brokerImage,
      @NonNull LinearLayout brokerLayout, @NonNull TextView brokerName,
      @NonNull TextView subtitle, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.brokerImage = brokerImage;
    this.brokerLayout = brokerLayout;
    this.brokerName = brokerName;
    this.subtitle = subtitle;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectedConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectedConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params and attaching happens
    // below; attachToParent true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.scgateway_activity_connected_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectedConsentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.scgateway_iv_connected_consent_closebt;
      AppCompatImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.scgateway_iv_select_broker_image;
      ImageView brokerImage = rootView.findViewById(id);
      if (brokerImage == null) {
        break missingId;
      }

      id = R.id.scgateway_ll_connected_consent_broker;
      LinearLayout brokerLayout = rootView.findViewById(id);
      if (brokerLayout == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_broker_name;
      TextView brokerName = rootView.findViewById(id);
      if (brokerName == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_connected_consent_subTitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_connected_consent_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_connected_consent_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ConnectedConsentBinding((ConstraintLayout) rootView, closeButton, brokerImage,
          brokerLayout, brokerName, subtitle, text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
