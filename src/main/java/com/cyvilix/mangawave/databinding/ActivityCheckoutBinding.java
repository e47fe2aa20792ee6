/*
 * Exposes the views of the activity_checkout layout as typed, non-null fields: three buttons, a
 * WebView, a progress bar and two linear layouts, all under a FrameLayout root. inflate turns the
 * layout into a view tree and passes it to bind. bind checks the seven ids in a fixed order and
 * throws on the first one that cannot be found.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/**
 * Holds direct references to the views of R.layout.activity_checkout.
 */
public final class ActivityCheckoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button kofiBtn;

  @NonNull
  public final LinearLayout mainLinLay;

  @NonNull
  public final Button otherBtn;

  /**
   * This field is the WebView instance itself. The binding does no setup on it, so its settings
   * and page loading are left to the caller.
   */
  @NonNull
  public final WebView paypalWebView;

  @NonNull
  public final ProgressBar progressBar7;

  @NonNull
  public final Button startOrderBtn;

  @NonNull
  public final LinearLayout successLinLay;

  /**
   * Only bind calls this, after every argument has been found. Each field is final, so it is set
   * once here and never reassigned.
   */
  private ActivityCheckoutBinding(@NonNull FrameLayout rootView, @NonNull Button kofiBtn, @NonNull LinearLayout mainLinLay, @NonNull Button otherBtn, @NonNull WebView paypalWebView, @NonNull ProgressBar progressBar7, @NonNull Button startOrderBtn, @NonNull LinearLayout successLinLay) {
    this.rootView = rootView;
    this.kofiBtn = kofiBtn;
    this.mainLinLay = mainLinLay;
    this.otherBtn = otherBtn;
    this.paypalWebView = paypalWebView;
    this.progressBar7 = progressBar7;
    this.startOrderBtn = startOrderBtn;
    this.successLinLay = successLinLay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout root, and a parent, when
    // given, only supplies layout params. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it still holds the child that
    // was not found.
    missingId: {
      id = R.id.kofiBtn;
      Button kofiBtn = ViewBindings.findChildViewById(rootView, id);
      if (kofiBtn == null) {
        break missingId;
      }

      id = R.id.mainLinLay;
      LinearLayout mainLinLay = ViewBindings.findChildViewById(rootView, id);
      if (mainLinLay == null) {
        break missingId;
      }

      id = R.id.otherBtn;
      Button otherBtn = ViewBindings.findChildViewById(rootView, id);
      if (otherBtn == null) {
        break missingId;
      }

      id = R.id.paypalWebView;
      WebView paypalWebView = ViewBindings.findChildViewById(rootView, id);
      if (paypalWebView == null) {
        break missingId;
      }

      id = R.id.progressBar7;
      ProgressBar progressBar7 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar7 == null) {
        break missingId;
      }

      id = R.id.startOrderBtn;
      Button startOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (startOrderBtn == null) {
        break missingId;
      }

      id = R.id.successLinLay;
      LinearLayout successLinLay = ViewBindings.findChildViewById(rootView, id);
      if (successLinLay == null) {
        break missingId;
      }

      return new ActivityCheckoutBinding((FrameLayout) rootView, kofiBtn, mainLinLay, otherBtn, paypalWebView, progressBar7, startOrderBtn, successLinLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id, made of its package, type and
    // entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
