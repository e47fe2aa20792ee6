/*
 * Inflates or wraps the item_loading layout and holds its LinearLayout root, a ProgressBar and a
 * TextView. inflate hands the inflated view to bind, which finds both children by id and throws
 * NullPointerException naming the id of whichever is missing first, checking loadingProgressBar
 * before loadingText.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class ItemLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView loadingText;

  private ItemLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingProgressBar, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are built for the root from a container and the view
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingProgressBar;
      // The generic lookup casts on assignment, so a view with this id that is not a ProgressBar
      // throws ClassCastException rather than breaking to the throw.
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ItemLoadingBinding((LinearLayout) rootView, loadingProgressBar, loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
