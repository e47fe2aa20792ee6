/*
 * Binds the buy_with_googlepay_button layout, exposing only its RelativeLayout root and no child
 * views. inflate builds the layout and delegates to bind, which checks for null and casts before
 * constructing.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.mangawave.R;

public final class BuyWithGooglepayButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private BuyWithGooglepayButtonBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyWithGooglepayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyWithGooglepayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.buy_with_googlepay_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyWithGooglepayButtonBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps a null root out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout fails with ClassCastException; since no children are
    // looked up, changes to the layout's inner views never make bind fail.
    return new BuyWithGooglepayButtonBinding((RelativeLayout) rootView);
  }
}
