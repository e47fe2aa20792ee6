/*
 * Wraps the item_genre_spinner_dropdown layout, whose root TextView is the single bound view,
 * returned by getRoot and also held as text1. Both inflate overloads end in bind, which only
 * null-checks and casts the root.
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
 * Item layout cho dropdown (item_genre_spinner_dropdown.xml)
 */
public final class ItemGenreSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ItemGenreSpinnerDropdownBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenreSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenreSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_genre_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenreSpinnerDropdownBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id happens, so the missing-view exception cannot occur; a non-TextView root
    // throws ClassCastException instead.
    TextView text1 = (TextView) rootView;

    return new ItemGenreSpinnerDropdownBinding((TextView) rootView, text1);
  }
}
