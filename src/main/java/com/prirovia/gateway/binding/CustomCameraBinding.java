/*
 * Binds the custom camera layout, holding the capture button and the camera preview view as final
 * fields next to the root. Both inflate overloads inflate the layout and hand the root to bind.
 * bind returns a complete binding or throws, so the fields are never null on a built instance.
 */
package com.prirovia.gateway.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirovia.gateway.R;

public final class CustomCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button captureButton;

  @NonNull
  public final PreviewView viewFinder;

  private CustomCameraBinding(@NonNull ConstraintLayout rootView, @NonNull Button captureButton,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only supplies layout params; a true attachToParent with a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.scgateway_activity_custom_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCameraBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.camera_capture_button;
      Button captureButton = rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      // Reached only when the capture button exists, so a failure here reports the preview view's
      // id.
      id = R.id.viewFinder;
      PreviewView viewFinder = rootView.findViewById(id);
      if (viewFinder == null) {
        break missingId;
      }

      return new CustomCameraBinding((ConstraintLayout) rootView, captureButton, viewFinder);
    }
    // Turns the saved id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
