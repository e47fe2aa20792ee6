/*
 * Binds the release-days layout, a CoordinatorLayout holding an app bar, tabs, a ViewPager2 and a
 * progress bar, into typed references. Both inflate overloads end in bind, which resolves the four
 * child views by id in order and fails with a NullPointerException naming the first missing id.
 * The root is returned by getRoot and also exposed as constraintLayout.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.cyvilix.mangawave.R;

public final class FragmentReleasesDaysBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLay;

  /**
   * Same object as the root returned by getRoot; bind assigns it by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout constraintLayout;

  @NonNull
  public final ProgressBar progressBar10;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentReleasesDaysBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLay, @NonNull CoordinatorLayout constraintLayout,
      @NonNull ProgressBar progressBar10, @NonNull TabLayout tabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLay = appBarLay;
    this.constraintLayout = constraintLayout;
    this.progressBar10 = progressBar10;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReleasesDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReleasesDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-derived layout params while
    // returning the layout's own root for bind; a true attachToParent then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_releases_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReleasesDaysBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup leaves this block with id holding the id just tried; e.g. if appBarLay is
    // found but progressBar10 is not, id is R.id.progressBar10 at the throw.
    missingId: {
      id = R.id.appBarLay;
      AppBarLayout appBarLay = ViewBindings.findChildViewById(rootView, id);
      if (appBarLay == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a CoordinatorLayout
      // fails with ClassCastException before progressBar10, tabs or viewPager are checked.
      CoordinatorLayout constraintLayout = (CoordinatorLayout) rootView;

      id = R.id.progressBar10;
      ProgressBar progressBar10 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar10 == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The field is viewPager but the lookup uses the layout id view_pager; renaming the id in
      // the layout means changing this line.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentReleasesDaysBinding((CoordinatorLayout) rootView, appBarLay,
          constraintLayout, progressBar10, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
