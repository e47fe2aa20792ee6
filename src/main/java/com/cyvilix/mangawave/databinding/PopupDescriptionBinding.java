package com.cyvilix.mangawave.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/** A view binding allows you to easily write code that interacts with your views. */
@SuppressWarnings("UnnecessaryInitCause")
public final class PopupDescriptionBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView descriptionText;

  private PopupDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link PopupDescriptionBinding } from a {@code popup_description} layout
   * file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static PopupDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link PopupDescriptionBinding } from a {@code popup_description} layout
   * file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static PopupDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand so bind gets the inflated root rather than the parent. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.popup_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the provided {@code root} view to a new instance of {@link
   * PopupDescriptionBinding }. */
  @NonNull
  public static PopupDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the return and leaves id set to the missing view's ID.
    missingId: {
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root is cast only after the child lookup, so a missing descriptionText is reported
      // before a root that is not a LinearLayout fails with ClassCastException.
      return new PopupDescriptionBinding((LinearLayout) rootView, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
