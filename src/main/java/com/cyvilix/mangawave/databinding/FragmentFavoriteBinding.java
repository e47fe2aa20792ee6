/*
 * Binds the fragment_favorite layout. The inflate overloads create the view tree and pass it to
 * bind, which requires five children under a FrameLayout root and only then calls the private
 * constructor. The result keeps the root for getRoot plus one final public field per child, each
 * of them non-null. A missing child or a root of another type makes bind throw instead of
 * returning.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/**
 * Holds the views of R.layout.fragment_favorite. All are non-null once bind returns.
 */
public final class FragmentFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listMangaRV;

  @NonNull
  public final ProgressBar loadAllWorksProgress;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final LinearLayout errorInternetLay;

  @NonNull
  public final Button retryButton;

  private FragmentFavoriteBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView listMangaRV,
      @NonNull ProgressBar loadAllWorksProgress,
      @NonNull ProgressBar loadMoreProgress,
      @NonNull LinearLayout errorInternetLay,
      @NonNull Button retryButton) {
    this.rootView = rootView;
    this.listMangaRV = listMangaRV;
    this.loadAllWorksProgress = loadAllWorksProgress;
    this.loadMoreProgress = loadMoreProgress;
    this.errorInternetLay = errorInternetLay;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, so the value handed to
    // bind is the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
    // Requires a non-null parent when the flag is true; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteBinding bind(@NonNull View rootView) {
    // After a failed lookup, id still holds that child's resource id, which the message below
    // reports.
    int id;
    // The checks run in field order, so when several children are absent, the first absent one in
    // that order is the one named in the exception.
    missingId: {
      id = R.id.listMangaRV;
      RecyclerView listMangaRV = ViewBindings.findChildViewById(rootView, id);
      if (listMangaRV == null) {
        break missingId;
      }

      id = R.id.loadAllWorksProgress;
      ProgressBar loadAllWorksProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadAllWorksProgress == null) {
        break missingId;
      }

      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.errorInternetLay;
      LinearLayout errorInternetLay = ViewBindings.findChildViewById(rootView, id);
      if (errorInternetLay == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Casting to FrameLayout means bind must be given the layout's own root, not a wrapper or a
      // child view.
      return new FragmentFavoriteBinding((FrameLayout) rootView, listMangaRV, loadAllWorksProgress, loadMoreProgress, errorInternetLay, retryButton);
    }
    // The NullPointerException carries the full resource name, for example one ending in
    // id/retryButton when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
