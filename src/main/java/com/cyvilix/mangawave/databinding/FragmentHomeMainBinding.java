/*
 * Wraps the ConstraintLayout root of fragment_home_main and keeps no child views, so bind only
 * checks and casts the root.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.mangawave.R;

public final class FragmentHomeMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentHomeMainBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root rather than parent; the add
    // is done below when asked.
    View root = inflater.inflate(R.layout.fragment_home_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMainBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else touches rootView before the cast, and casting null
    // succeeds in Java. This check makes a null root fail at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentHomeMainBinding((ConstraintLayout) rootView);
  }
}
