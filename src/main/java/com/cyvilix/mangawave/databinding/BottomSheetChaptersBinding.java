/*
 * Wraps the bottom_sheet_chapters layout, whose root is itself a FragmentContainerView with no
 * looked-up children. bind does no id lookups; it only checks for null and casts. The binding
 * cannot fail for an absent view, only for a null or wrongly typed root.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.cyvilix.mangawave.R;

public final class BottomSheetChaptersBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView chsContainer;

  private BottomSheetChaptersBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView chsContainer) {
    this.rootView = rootView;
    this.chsContainer = chsContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetChaptersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_chapters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetChaptersBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would yield a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // chsContainer is the root view itself, so chsContainer and getRoot() return the same object.
    FragmentContainerView chsContainer = (FragmentContainerView) rootView;

    return new BottomSheetChaptersBinding((FragmentContainerView) rootView, chsContainer);
  }
}
