/*
 * Binds the views of fragment_best_by_views, a FrameLayout root with eleven id-bearing children,
 * to typed final fields. It mirrors FragmentBestByRatingBinding field for field but inflates its
 * own layout, so each binding holds only the views of its own tree. inflate builds the tree,
 * attaches it only on request, and then calls bind. bind either returns with every field set or
 * throws naming the first absent id.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.cyvilix.mangawave.R;

/**
 * Holds the views of R.layout.fragment_best_by_views. All are non-null once bind returns.
 */
public final class FragmentBestByViewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listMangaRV;

  @NonNull
  public final ProgressBar loadAllWorksProgress;

  /**
   * The view under R.id.loadMoreProgress is typed FrameLayout; a ProgressBar with that id would
   * make bind throw ClassCastException.
   */
  @NonNull
  public final FrameLayout loadMoreProgress;

  @NonNull
  public final NestedScrollView filterLay;

  @NonNull
  public final ChipGroup genresGroup;

  /**
   * Like genresGroup, this is a Material ChipGroup; the two are found under separate ids,
   * genresGroup first.
   */
  @NonNull
  public final ChipGroup chipGroupYears;

  @NonNull
  public final Button buttonFilterButton;

  @NonNull
  public final Button searchWithFilterBtn;

  @NonNull
  public final LinearLayout errorInternetLay;

  /**
   * Searched after errorInternetLay and before emptyErr, which decides which id the failure
   * message names when several are missing.
   */
  @NonNull
  public final Button retryButton;

  @NonNull
  public final LinearLayout emptyErr;

  /**
   * Reachable only from bind, so every argument has already passed a null check.
   */
  private FragmentBestByViewsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView listMangaRV,
      @NonNull ProgressBar loadAllWorksProgress,
      @NonNull FrameLayout loadMoreProgress,
      @NonNull NestedScrollView filterLay,
      @NonNull ChipGroup genresGroup,
      @NonNull ChipGroup chipGroupYears,
      @NonNull Button buttonFilterButton,
      @NonNull Button searchWithFilterBtn,
      @NonNull LinearLayout errorInternetLay,
      @NonNull Button retryButton,
      @NonNull LinearLayout emptyErr) {
    this.rootView = rootView;
    this.listMangaRV = listMangaRV;
    this.loadAllWorksProgress = loadAllWorksProgress;
    this.loadMoreProgress = loadMoreProgress;
    this.filterLay = filterLay;
    this.genresGroup = genresGroup;
    this.chipGroupYears = chipGroupYears;
    this.buttonFilterButton = buttonFilterButton;
    this.searchWithFilterBtn = searchWithFilterBtn;
    this.errorInternetLay = errorInternetLay;
    this.retryButton = retryButton;
    this.emptyErr = emptyErr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBestByViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBestByViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the root is added on the next line only when
    // requested. With attachToParent true and parent null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_best_by_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBestByViewsBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves the block with id set to the id just searched, skipping the constructor so
    // the code below can report exactly that view.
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

      // Example: if loadMoreProgress is absent, listMangaRV and loadAllWorksProgress are found and
      // id holds R.id.loadMoreProgress at the break. The eight later views are never searched.
      id = R.id.loadMoreProgress;
      FrameLayout loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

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

      // Casting the root to FrameLayout throws ClassCastException for a root of any other type.
      return new FragmentBestByViewsBinding((FrameLayout) rootView, listMangaRV, loadAllWorksProgress, loadMoreProgress, filterLay, genresGroup, chipGroupYears, buttonFilterButton, searchWithFilterBtn, errorInternetLay, retryButton, emptyErr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with the resolved resource name, so
    // callers see which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
