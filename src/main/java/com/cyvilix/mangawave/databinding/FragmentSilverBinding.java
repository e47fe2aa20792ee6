/*
 * Binds fragment_silver, whose root is a NestedScrollView, to four typed child views. The inflate
 * overloads create the views and pass the root to bind. bind looks up minus, monthSub, plus and
 * upgradeButton in that order and builds the instance only when all four exist; otherwise it
 * throws with the first missing id.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/**
 * Holds direct references to the views of R.layout.fragment_silver.
 */
public final class FragmentSilverBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView minus;

  @NonNull
  public final TextView monthSub;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final Button upgradeButton;

  private FragmentSilverBinding(@NonNull NestedScrollView rootView, @NonNull ImageView minus, @NonNull TextView monthSub, @NonNull ImageView plus, @NonNull Button upgradeButton) {
    this.rootView = rootView;
    this.minus = minus;
    this.monthSub = monthSub;
    this.plus = plus;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSilverBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSilverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that bind receives the NestedScrollView itself, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_silver, parent, false);
    // Needs a non-null parent when true; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSilverBinding bind(@NonNull View rootView) {
    // id keeps the resource id of the lookup in progress, so after a break it names the missing
    // child.
    int id;
    missingId: {
      id = R.id.minus;
      ImageView minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.monthSub;
      TextView monthSub = ViewBindings.findChildViewById(rootView, id);
      if (monthSub == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.upgradeButton;
      Button upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView throws ClassCastException at this cast, even when
      // all four children were found.
      return new FragmentSilverBinding((NestedScrollView) rootView, minus, monthSub, plus, upgradeButton);
    }
    // getResourceName gives the package:id/entry name shown in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
