/*
 * Binds the views of fragment_works_review, whose root is a LinearLayout. inflate passes the
 * inflated root to bind. bind looks up each child by id in a fixed order, starting with filterLay
 * and ending with emptyErr, and calls the private constructor only after all thirteen are found. A
 * missing child stops bind with a NullPointerException naming the first absent id.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.cyvilix.mangawave.R;

/**
 * Holds the views of R.layout.fragment_works_review. All are non-null once bind returns.
 */
public final class FragmentWorksReviewBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView filterLay;

  @NonNull
  public final ChipGroup genresGroup;

  @NonNull
  public final ChipGroup chipGroupYears;

  @NonNull
  public final ChipGroup statusGroup;

  @NonNull
  public final ChipGroup typeGroup;

  @NonNull
  public final Button buttonFilterButton;

  @NonNull
  public final Button searchWithFilterBtn;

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

  @NonNull
  public final LinearLayout emptyErr;

  /**
   * Only bind calls this, after every lookup has succeeded, so each parameter is non-null.
   */
  private FragmentWorksReviewBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView filterLay,
      @NonNull ChipGroup genresGroup,
      @NonNull ChipGroup chipGroupYears,
      @NonNull ChipGroup statusGroup,
      @NonNull ChipGroup typeGroup,
      @NonNull Button buttonFilterButton,
      @NonNull Button searchWithFilterBtn,
      @NonNull RecyclerView listMangaRV,
      @NonNull ProgressBar loadAllWorksProgress,
      @NonNull ProgressBar loadMoreProgress,
      @NonNull LinearLayout errorInternetLay,
      @NonNull Button retryButton,
      @NonNull LinearLayout emptyErr) {
    this.rootView = rootView;
    this.filterLay = filterLay;
    this.genresGroup = genresGroup;
    this.chipGroupYears = chipGroupYears;
    this.statusGroup = statusGroup;
    this.typeGroup = typeGroup;
    this.buttonFilterButton = buttonFilterButton;
    this.searchWithFilterBtn = searchWithFilterBtn;
    this.listMangaRV = listMangaRV;
    this.loadAllWorksProgress = loadAllWorksProgress;
    this.loadMoreProgress = loadMoreProgress;
    this.errorInternetLay = errorInternetLay;
    this.retryButton = retryButton;
    this.emptyErr = emptyErr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container layout params are applied and the root is not
   * attached.
   */
  @NonNull
  public static FragmentWorksReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it. Layout
   * params come from the parent whenever one is given.
   */
  @NonNull
  public static FragmentWorksReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root by hand, so bind receives the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_works_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only the descendants of rootView, so the root never counts as one of these children.
   */
  @NonNull
  public static FragmentWorksReviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw below with id still holding the missing id. For
    // example, a tree without statusGroup passes filterLay, genresGroup and chipGroupYears, then
    // throws naming R.id.statusGroup.
    missingId: {
      id = R.id.filterLay;
      NestedScrollView filterLay = ViewBindings.findChildViewById(rootView, id);
      if (filterLay == null) {
        break missingId;
      }

      id = R.id.genresGroup;
      ChipGroup genresGroup = ViewBindings.findChildViewById(rootView, id);
      if (genresGroup == null) {
        break missingId;
      }

      id = R.id.chipGroupYears;
      ChipGroup chipGroupYears = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupYears == null) {
        break missingId;
      }

      id = R.id.statusGroup;
      ChipGroup statusGroup = ViewBindings.findChildViewById(rootView, id);
      if (statusGroup == null) {
        break missingId;
      }

      id = R.id.typeGroup;
      ChipGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.buttonFilterButton;
      Button buttonFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilterButton == null) {
        break missingId;
      }

      id = R.id.searchWithFilterBtn;
      Button searchWithFilterBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchWithFilterBtn == null) {
        break missingId;
      }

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

      id = R.id.emptyErr;
      LinearLayout emptyErr = ViewBindings.findChildViewById(rootView, id);
      if (emptyErr == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the root is not a LinearLayout, even after
      // all children were found.
      return new FragmentWorksReviewBinding((LinearLayout) rootView, filterLay, genresGroup, chipGroupYears, statusGroup, typeGroup, buttonFilterButton, searchWithFilterBtn, listMangaRV, loadAllWorksProgress, loadMoreProgress, errorInternetLay, retryButton, emptyErr);
    }
    // getResourceName gives the id as package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
