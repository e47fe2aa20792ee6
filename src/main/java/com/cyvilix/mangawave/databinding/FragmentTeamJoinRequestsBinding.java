/*
 * Gives typed access to the eleven required children of fragment_team_join_requests under a
 * FrameLayout root. The inflate overloads create the view tree and delegate to bind. bind searches
 * for each child by id in alphabetical order of the ids and calls the private constructor only
 * when all of them are present. The view set matches FragmentDayBinding except for the list, which
 * here is listTeamsRv. The two are separate types, so code written against one binding cannot be
 * given the other.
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
 * Holds the views of fragment_team_join_requests. bind fails unless every child listed here is
 * present under a FrameLayout root.
 */
public final class FragmentTeamJoinRequestsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonFilterButton;

  @NonNull
  public final ChipGroup chipGroupYears;

  @NonNull
  public final LinearLayout emptyErr;

  @NonNull
  public final LinearLayout errorInternetLay;

  @NonNull
  public final NestedScrollView filterLay;

  @NonNull
  public final ChipGroup genresGroup;

  /**
   * The list is found under the id listTeamsRv, not listMangaRV, so the layout must use that id
   * for bind to succeed.
   */
  @NonNull
  public final RecyclerView listTeamsRv;

  @NonNull
  public final ProgressBar loadAllWorksProgress;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Button searchWithFilterBtn;

  /**
   * Argument order follows the lookup order in bind. The adjacent LinearLayout, ProgressBar and
   * Button pairs would still compile if swapped, so the call in bind must keep this order.
   */
  private FragmentTeamJoinRequestsBinding(@NonNull FrameLayout rootView, @NonNull Button buttonFilterButton, @NonNull ChipGroup chipGroupYears, @NonNull LinearLayout emptyErr, @NonNull LinearLayout errorInternetLay, @NonNull NestedScrollView filterLay, @NonNull ChipGroup genresGroup, @NonNull RecyclerView listTeamsRv, @NonNull ProgressBar loadAllWorksProgress, @NonNull ProgressBar loadMoreProgress, @NonNull Button retryButton, @NonNull Button searchWithFilterBtn) {
    this.rootView = rootView;
    this.buttonFilterButton = buttonFilterButton;
    this.chipGroupYears = chipGroupYears;
    this.emptyErr = emptyErr;
    this.errorInternetLay = errorInternetLay;
    this.filterLay = filterLay;
    this.genresGroup = genresGroup;
    this.listTeamsRv = listTeamsRv;
    this.loadAllWorksProgress = loadAllWorksProgress;
    this.loadMoreProgress = loadMoreProgress;
    this.retryButton = retryButton;
    this.searchWithFilterBtn = searchWithFilterBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamJoinRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamJoinRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is applied by addView instead of by the inflater, so the root, not the parent,
    // reaches bind.
    View root = inflater.inflate(R.layout.fragment_team_join_requests, parent, false);
    // true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamJoinRequestsBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // With both chip groups missing, chipGroupYears is reported, since its id sorts before
    // genresGroup and is checked first.
    missingId: {
      id = R.id.buttonFilterButton;
      Button buttonFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilterButton == null) {
        break missingId;
      }

      id = R.id.chipGroupYears;
      ChipGroup chipGroupYears = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupYears == null) {
        break missingId;
      }

      id = R.id.emptyErr;
      LinearLayout emptyErr = ViewBindings.findChildViewById(rootView, id);
      if (emptyErr == null) {
        break missingId;
      }

      id = R.id.errorInternetLay;
      LinearLayout errorInternetLay = ViewBindings.findChildViewById(rootView, id);
      if (errorInternetLay == null) {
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

      id = R.id.listTeamsRv;
      RecyclerView listTeamsRv = ViewBindings.findChildViewById(rootView, id);
      if (listTeamsRv == null) {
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

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.searchWithFilterBtn;
      Button searchWithFilterBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchWithFilterBtn == null) {
        break missingId;
      }

      // The FrameLayout cast runs after all eleven lookups; a root of another type throws
      // ClassCastException here.
      return new FragmentTeamJoinRequestsBinding((FrameLayout) rootView, buttonFilterButton, chipGroupYears, emptyErr, errorInternetLay, filterLay, genresGroup, listTeamsRv, loadAllWorksProgress, loadMoreProgress, retryButton, searchWithFilterBtn);
    }
    // Resolves the failed id to its package:id/entry name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
