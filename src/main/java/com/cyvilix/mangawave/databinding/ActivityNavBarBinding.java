/*
 * Binds the drawer screen: the DrawerLayout root, the navigation drawer and an included app bar
 * layout that gets its own nested binding. inflate builds the tree from activity_nav_bar, and bind
 * resolves the pieces. bind throws with the resource name of the first one missing.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.cyvilix.mangawave.R;

/**
 * Holds direct references to the views of R.layout.activity_nav_bar.
 */
public final class ActivityNavBarBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarNavBarBinding appBarNavBar;

  /**
   * This is the same object that getRoot returns, because the layout root is the drawer itself.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityNavBarBinding(@NonNull DrawerLayout rootView, @NonNull AppBarNavBarBinding appBarNavBar, @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appBarNavBar = appBarNavBar;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nav_bar, parent, false);
    // parent must be non-null when attachToParent is true, because the inflater itself never
    // attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_nav_bar;
      View appBarNavBar = ViewBindings.findChildViewById(rootView, id);
      if (appBarNavBar == null) {
        break missingId;
      }
      // The found include view is passed to AppBarNavBarBinding.bind, and the field stores that
      // binding rather than the raw view.
      AppBarNavBarBinding binding_appBarNavBar = AppBarNavBarBinding.bind(appBarNavBar);

      // No lookup is needed because the root is the drawer, so this piece cannot be reported
      // missing.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityNavBarBinding((DrawerLayout) rootView, binding_appBarNavBar, drawerLayout, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
