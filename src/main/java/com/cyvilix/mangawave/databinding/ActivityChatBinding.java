/*
 * Gives typed access to the seven child views of activity_chat under its CoordinatorLayout root.
 * inflate creates the tree, adds it to a parent if asked, and passes it to bind. bind resolves the
 * children in a fixed order. It either returns a binding with every field filled or throws an
 * exception that names the first child it could not find, so callers never receive a partly filled
 * object.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyvilix.mangawave.R;

/**
 * Typed references to the views of activity_chat, whose root is a CoordinatorLayout. After bind,
 * no field is null.
 */
public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final ProgressBar mainProgress;

  @NonNull
  public final ImageView notFounConv;

  @NonNull
  public final FrameLayout progressBarLoadMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private ActivityChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout adContainer, @NonNull ProgressBar mainProgress,
      @NonNull ImageView notFounConv, @NonNull FrameLayout progressBarLoadMore,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.mainProgress = mainProgress;
    this.notFounConv = notFounConv;
    this.progressBarLoadMore = progressBarLoadMore;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The root is returned as a CoordinatorLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and the caller must add it
    // somewhere, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given, so it returns the layout
    // root rather than the parent, and the parent still supplies layout params. The manual addView
    // below therefore needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    // The order of the lookups decides which id is reported when several children are absent.
    missingId: {
      id = R.id.adContainer;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.mainProgress;
      ProgressBar mainProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainProgress == null) {
        break missingId;
      }

      id = R.id.notFounConv;
      ImageView notFounConv = ViewBindings.findChildViewById(rootView, id);
      if (notFounConv == null) {
        break missingId;
      }

      id = R.id.progressBarLoadMore;
      FrameLayout progressBarLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoadMore == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new ActivityChatBinding((CoordinatorLayout) rootView, adContainer, mainProgress,
          notFounConv, progressBarLoadMore, recyclerView, toolbar, toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry name. The exception thrown is a
    // NullPointerException even though the cause is a layout that does not match.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
