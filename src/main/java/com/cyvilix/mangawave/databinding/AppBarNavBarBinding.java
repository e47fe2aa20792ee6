/*
 * Gives typed, non-null access to the views of the app_bar_nav_bar layout, whose root is a
 * CoordinatorLayout. Callers either use an inflate overload, which inflates the layout and hands
 * the tree to bind, or call bind on a tree they already have. bind looks up each required child by
 * id, wraps the nested content_nav_bar view in its own ContentNavBarBinding, and passes everything
 * to the private constructor. Every field is final and set once, so a built binding keeps pointing
 * at the same views.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

public final class AppBarNavBarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final ContentNavBarBinding contentNavBar;

  @NonNull
  public final ShapeableImageView messageIntent;

  @NonNull
  public final BottomNavigationView navViewBottom;

  @NonNull
  public final Toolbar toolbar;

  private AppBarNavBarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout adContainer, @NonNull ContentNavBarBinding contentNavBar,
      @NonNull ShapeableImageView messageIntent,
      @NonNull BottomNavigationView navViewBottom, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.contentNavBar = contentNavBar;
    this.messageIntent = messageIntent;
    this.navViewBottom = navViewBottom;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarNavBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no parent-derived layout params and is left
    // detached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done just below only when asked;
    // attachToParent true therefore requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.app_bar_nav_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarNavBarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id holding the
    // first view not found, in the order written here.
    missingId: {
      id = R.id.adContainer;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.content_nav_bar;
      View contentNavBar = ViewBindings.findChildViewById(rootView, id);
      if (contentNavBar == null) {
        break missingId;
      }
      // The raw content_nav_bar view is not kept; it goes through ContentNavBarBinding.bind, and
      // that binding is what the contentNavBar field holds.
      ContentNavBarBinding binding_contentNavBar = ContentNavBarBinding.bind(contentNavBar);

      id = R.id.messageIntent;
      ShapeableImageView messageIntent = ViewBindings.findChildViewById(rootView, id);
      if (messageIntent == null) {
        break missingId;
      }

      id = R.id.nav_view_bottom;
      BottomNavigationView navViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (navViewBottom == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a tree with any other root type fails with
      // ClassCastException even when all five children are present.
      return new AppBarNavBarBinding((CoordinatorLayout) rootView, adContainer,
          binding_contentNavBar, messageIntent, navViewBottom, toolbar);
    }
    // Reached only through a break: the numeric id becomes its resource name, for example
    // package:id/toolbar when the toolbar is absent, and that name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
