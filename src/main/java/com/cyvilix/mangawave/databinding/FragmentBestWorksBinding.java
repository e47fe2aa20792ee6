/*
 * Binds fragment_best_works, a LinearLayout root with three id-bearing children, to typed fields.
 * inflate creates the tree, adds it to a parent only when asked, and calls bind. bind returns only
 * when all three children are found and otherwise throws naming the missing id.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.cyvilix.mangawave.R;

/**
 * Holds the views of R.layout.fragment_best_works. All are non-null once bind returns.
 */
public final class FragmentBestWorksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final TabLayout tabs;

  /**
   * Bound from R.id.view_pager; the field name differs from the id's spelling.
   */
  @NonNull
  public final ViewPager viewPager;

  private FragmentBestWorksBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adContainer,
      @NonNull TabLayout tabs,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBestWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBestWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_best_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBestWorksBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order adContainer, tabs, view_pager decides which id a failure names: if both
    // tabs and view_pager are missing, only tabs is reported.
    missingId: {
      id = R.id.adContainer;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new FragmentBestWorksBinding((LinearLayout) rootView, adContainer, tabs, viewPager);
    }
    // getResourceName yields the package:id/entry form and throws Resources.NotFoundException for
    // an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
