/*
 * Wraps the item_genre_spinner layout, whose root TextView is the only view bound, exposed both
 * through getRoot and as text1. inflate inflates the layout and hands it to bind, which checks for
 * null and casts the root without looking up any child.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.mangawave.R;

/**
 * Item layout cho spinner được chọn (item_genre_spinner.xml)
 */
public final class ItemGenreSpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ItemGenreSpinnerBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenreSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenreSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_genre_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenreSpinnerBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView, since @NonNull is not checked at run
    // time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and rootView end up as the same object; a root that is not a TextView throws
    // ClassCastException here.
    TextView text1 = (TextView) rootView;

    return new ItemGenreSpinnerBinding((TextView) rootView, text1);
  }
}
