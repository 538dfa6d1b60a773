/*
 * Binds the transaction process layout, whose root is a FrameLayout, and keeps final references to
 * eighteen named child views plus the root itself. Both inflate overloads build the view tree and
 * hand it to bind. bind looks up each child by ID in a fixed order and stops at the first one it
 * cannot find, throwing a NullPointerException that names that ID. When every lookup succeeds,
 * bind casts the root and passes it in twice: once as the private root returned by getRoot, and
 * once as the public rootFrameLayout field.
 */
package com.prirovia.gateway.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.prirovia.gateway.R;

public final class TransactionProcessBinding implements ViewBinding {
  /**
   * Same object as rootFrameLayout. It is kept private because getRoot is the ViewBinding entry
   * point to it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field holds the view found under the ID of the same name in snake case; for
   * example, this one comes from img_gateway_branding.
   */
  @NonNull
  public final AppCompatImageView imgGatewayBranding;

  @NonNull
  public final AppCompatImageView imgGatewayBranding2;

  @NonNull
  public final Button scgatewayBTranxProcessGotIt;

  /**
   * One of two Lottie animation views in this layout, the other being
   * scgatewayLavProcessLoadingAnim. bind requires both to be present.
   */
  @NonNull
  public final LottieAnimationView scgatewayGifLoaderTranxProcessLoader;

  @NonNull
  public final AppCompatImageView scgatewayIvProcessLoadingProcessing;

  @NonNull
  public final AppCompatImageView scgatewayIvTranxProcessLoadingClosebt;

  @NonNull
  public final AppCompatImageView scgatewayIvTranxProcessShowPopupClosebt;

  @NonNull
  public final AppCompatImageView scgatewayIvTranxProcessShowPopupIcon;

  @NonNull
  public final LottieAnimationView scgatewayLavProcessLoadingAnim;

  /**
   * First of four LinearLayout containers, bound from the scgateway_ll_tranx_process_* IDs in the
   * order loader, loading, poweredBy, show.
   */
  @NonNull
  public final LinearLayout scgatewayLlTranxProcessLoader;

  @NonNull
  public final LinearLayout scgatewayLlTranxProcessLoading;

  @NonNull
  public final LinearLayout scgatewayLlTranxProcessPoweredBy;

  @NonNull
  public final LinearLayout scgatewayLlTranxProcessShow;

  /**
   * First of five AppCompatTextView fields. Two come from the loading popup IDs and three from the
   * show popup IDs.
   */
  @NonNull
  public final AppCompatTextView scgatewayTvTranxProcessLoadingPopupMessage;

  @NonNull
  public final AppCompatTextView scgatewayTvTranxProcessLoadingPopupTitle;

  @NonNull
  public final AppCompatTextView scgatewayTvTranxProcessShowPopupFooter;

  @NonNull
  public final AppCompatTextView scgatewayTvTranxProcessShowPopupMessage;

  @NonNull
  public final AppCompatTextView scgatewayTvTranxProcessShowPopupTitle;

  /**
   * Holds the reference that is also passed as rootView, so changes made through this field or
   * through getRoot act on the same frame.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  /**
   * Takes nineteen views in a fixed order that the call in bind must match. Several neighbouring
   * parameters share a type, so a swapped argument would still compile and attach the wrong view
   * to a field.
   */
  private TransactionProcessBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView imgGatewayBranding,
      @NonNull AppCompatImageView imgGatewayBranding2, @NonNull Button scgatewayBTranxProcessGotIt,
      @NonNull LottieAnimationView scgatewayGifLoaderTranxProcessLoader,
      @NonNull AppCompatImageView scgatewayIvProcessLoadingProcessing,
      @NonNull AppCompatImageView scgatewayIvTranxProcessLoadingClosebt,
      @NonNull AppCompatImageView scgatewayIvTranxProcessShowPopupClosebt,
      @NonNull AppCompatImageView scgatewayIvTranxProcessShowPopupIcon,
      @NonNull LottieAnimationView scgatewayLavProcessLoadingAnim,
      @NonNull LinearLayout scgatewayLlTranxProcessLoader,
      @NonNull LinearLayout scgatewayLlTranxProcessLoading,
      @NonNull LinearLayout scgatewayLlTranxProcessPoweredBy,
      @NonNull LinearLayout scgatewayLlTranxProcessShow,
      @NonNull AppCompatTextView scgatewayTvTranxProcessLoadingPopupMessage,
      @NonNull AppCompatTextView scgatewayTvTranxProcessLoadingPopupTitle,
      @NonNull AppCompatTextView scgatewayTvTranxProcessShowPopupFooter,
      @NonNull AppCompatTextView scgatewayTvTranxProcessShowPopupMessage,
      @NonNull AppCompatTextView scgatewayTvTranxProcessShowPopupTitle,
      @NonNull FrameLayout rootFrameLayout) {
    this.rootView = rootView;
    this.imgGatewayBranding = imgGatewayBranding;
    this.imgGatewayBranding2 = imgGatewayBranding2;
    this.scgatewayBTranxProcessGotIt = scgatewayBTranxProcessGotIt;
    this.scgatewayGifLoaderTranxProcessLoader = scgatewayGifLoaderTranxProcessLoader;
    this.scgatewayIvProcessLoadingProcessing = scgatewayIvProcessLoadingProcessing;
    this.scgatewayIvTranxProcessLoadingClosebt = scgatewayIvTranxProcessLoadingClosebt;
    this.scgatewayIvTranxProcessShowPopupClosebt = scgatewayIvTranxProcessShowPopupClosebt;
    this.scgatewayIvTranxProcessShowPopupIcon = scgatewayIvTranxProcessShowPopupIcon;
    this.scgatewayLavProcessLoadingAnim = scgatewayLavProcessLoadingAnim;
    this.scgatewayLlTranxProcessLoader = scgatewayLlTranxProcessLoader;
    this.scgatewayLlTranxProcessLoading = scgatewayLlTranxProcessLoading;
    this.scgatewayLlTranxProcessPoweredBy = scgatewayLlTranxProcessPoweredBy;
    this.scgatewayLlTranxProcessShow = scgatewayLlTranxProcessShow;
    this.scgatewayTvTranxProcessLoadingPopupMessage = scgatewayTvTranxProcessLoadingPopupMessage;
    this.scgatewayTvTranxProcessLoadingPopupTitle = scgatewayTvTranxProcessLoadingPopupTitle;
    this.scgatewayTvTranxProcessShowPopupFooter = scgatewayTvTranxProcessShowPopupFooter;
    this.scgatewayTvTranxProcessShowPopupMessage = scgatewayTvTranxProcessShowPopupMessage;
    this.scgatewayTvTranxProcessShowPopupTitle = scgatewayTvTranxProcessShowPopupTitle;
    this.rootFrameLayout = rootFrameLayout;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the frame without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the inflated root, which bind
    // requires. Any attaching is done with addView afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.scgateway_activity_transaction_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionProcessBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each of the eighteen lookups, so a break leaves it holding the failing
    // ID. The lookups run in alphabetical ID order; when several views are missing, only the
    // alphabetically first is reported.
    missingId: {
      id = R.id.img_gateway_branding;
      AppCompatImageView imgGatewayBranding = rootView.findViewById(id);
      if (imgGatewayBranding == null) {
        break missingId;
      }

      id = R.id.img_gateway_branding2;
      AppCompatImageView imgGatewayBranding2 = rootView.findViewById(id);
      if (imgGatewayBranding2 == null) {
        break missingId;
      }

      // This ID keeps its camel-case gotIt segment, as poweredBy does further down, so these two
      // IDs do not follow the all-snake-case form of the rest.
      id = R.id.scgateway_b_tranx_process_gotIt;
      Button scgatewayBTranxProcessGotIt = rootView.findViewById(id);
      if (scgatewayBTranxProcessGotIt == null) {
        break missingId;
      }

      id = R.id.scgateway_gif_loader_tranx_process_loader;
      LottieAnimationView scgatewayGifLoaderTranxProcessLoader = rootView.findViewById(id);
      if (scgatewayGifLoaderTranxProcessLoader == null) {
        break missingId;
      }

      id = R.id.scgateway_iv_process_loading_processing;
      AppCompatImageView scgatewayIvProcessLoadingProcessing = rootView.findViewById(id);
      if (scgatewayIvProcessLoadingProcessing == null) {
        break missingId;
      }

      id = R.id.scgateway_iv_tranx_process_loading_closebt;
      AppCompatImageView scgatewayIvTranxProcessLoadingClosebt = rootView.findViewById(id);
      if (scgatewayIvTranxProcessLoadingClosebt == null) {
        break missingId;
      }

      id = R.id.scgateway_iv_tranx_process_show_popup_closebt;
      AppCompatImageView scgatewayIvTranxProcessShowPopupClosebt = rootView.findViewById(id);
      if (scgatewayIvTranxProcessShowPopupClosebt == null) {
        break missingId;
      }

      id = R.id.scgateway_iv_tranx_process_show_popup_icon;
      AppCompatImageView scgatewayIvTranxProcessShowPopupIcon = rootView.findViewById(id);
      if (scgatewayIvTranxProcessShowPopupIcon == null) {
        break missingId;
      }

      id = R.id.scgateway_lav_process_loading_anim;
      LottieAnimationView scgatewayLavProcessLoadingAnim = rootView.findViewById(id);
      if (scgatewayLavProcessLoadingAnim == null) {
        break missingId;
      }

      // The four LinearLayout lookups run back to back; a layout missing any one of them stops
      // bind here before any text view is checked.
      id = R.id.scgateway_ll_tranx_process_loader;
      LinearLayout scgatewayLlTranxProcessLoader = rootView.findViewById(id);
      if (scgatewayLlTranxProcessLoader == null) {
        break missingId;
      }

      id = R.id.scgateway_ll_tranx_process_loading;
      LinearLayout scgatewayLlTranxProcessLoading = rootView.findViewById(id);
      if (scgatewayLlTranxProcessLoading == null) {
        break missingId;
      }

      id = R.id.scgateway_ll_tranx_process_poweredBy;
      LinearLayout scgatewayLlTranxProcessPoweredBy = rootView.findViewById(id);
      if (scgatewayLlTranxProcessPoweredBy == null) {
        break missingId;
      }

      id = R.id.scgateway_ll_tranx_process_show;
      LinearLayout scgatewayLlTranxProcessShow = rootView.findViewById(id);
      if (scgatewayLlTranxProcessShow == null) {
        break missingId;
      }

      // The text view lookups come last, so a missing text view is reported only when every
      // earlier view is present.
      id = R.id.scgateway_tv_tranx_process_loading_popup_message;
      AppCompatTextView scgatewayTvTranxProcessLoadingPopupMessage = rootView.findViewById(id);
      if (scgatewayTvTranxProcessLoadingPopupMessage == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_tranx_process_loading_popup_title;
      AppCompatTextView scgatewayTvTranxProcessLoadingPopupTitle = rootView.findViewById(id);
      if (scgatewayTvTranxProcessLoadingPopupTitle == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_tranx_process_show_popup_footer;
      AppCompatTextView scgatewayTvTranxProcessShowPopupFooter = rootView.findViewById(id);
      if (scgatewayTvTranxProcessShowPopupFooter == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_tranx_process_show_popup_message;
      AppCompatTextView scgatewayTvTranxProcessShowPopupMessage = rootView.findViewById(id);
      if (scgatewayTvTranxProcessShowPopupMessage == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_tranx_process_show_popup_title;
      AppCompatTextView scgatewayTvTranxProcessShowPopupTitle = rootView.findViewById(id);
      if (scgatewayTvTranxProcessShowPopupTitle == null) {
        break missingId;
      }

      // The root frame is exposed both as the root view and as its own field
      FrameLayout rootFrameLayout = (FrameLayout) rootView;
      // Reached only when all eighteen lookups succeed. The cast just above then requires a
      // FrameLayout root, and any other root type throws ClassCastException instead of the
      // missing-view message.
      return new TransactionProcessBinding(rootFrameLayout, imgGatewayBranding,
          imgGatewayBranding2, scgatewayBTranxProcessGotIt, scgatewayGifLoaderTranxProcessLoader,
          scgatewayIvProcessLoadingProcessing, scgatewayIvTranxProcessLoadingClosebt,
          scgatewayIvTranxProcessShowPopupClosebt, scgatewayIvTranxProcessShowPopupIcon,
          scgatewayLavProcessLoadingAnim, scgatewayLlTranxProcessLoader,
          scgatewayLlTranxProcessLoading, scgatewayLlTranxProcessPoweredBy,
          scgatewayLlTranxProcessShow, scgatewayTvTranxProcessLoadingPopupMessage,
          scgatewayTvTranxProcessLoadingPopupTitle, scgatewayTvTranxProcessShowPopupFooter,
          scgatewayTvTranxProcessShowPopupMessage, scgatewayTvTranxProcessShowPopupTitle,
          rootFrameLayout);
    }
    // For example, if both scgateway_iv_tranx_process_show_popup_icon and
    // scgateway_tv_tranx_process_show_popup_title are absent, id still holds the icon's ID,
    // because that lookup breaks first. getResourceName turns that ID into its readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
