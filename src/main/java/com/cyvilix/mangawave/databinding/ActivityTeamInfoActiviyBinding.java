/*
 * Gathers the views of the team info screen into one object: an app bar, a tab strip and pager,
 * the team avatar and background images, text views for the name, description, rating and counts,
 * three linear layouts, and several image and button views. inflate creates the tree from
 * activity_team_info_activiy and passes it to bind. bind checks eighteen child ids one after
 * another. If all of them are found, it builds the binding through the private constructor.
 * Otherwise it throws a NullPointerException that names the first failed id, so a partly built
 * binding is never returned.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.cyvilix.mangawave.R;

/**
 * Holds the views of activity_team_info_activiy. bind fails unless every child listed here is
 * present under a CoordinatorLayout root.
 */
public final class ActivityTeamInfoActiviyBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout discordLay;

  @NonNull
  public final LinearLayout facebookLay;

  @NonNull
  public final ImageView floatingAddBtn;

  @NonNull
  public final LinearLayout instaLay;

  @NonNull
  public final ProgressBar loadDataProgress;

  @NonNull
  public final TextView numberOfChaptersTv;

  @NonNull
  public final TextView numberOfWorksTv;

  @NonNull
  public final Button requestJoinBtn;

  @NonNull
  public final ImageView seetingsIntentIv;

  @NonNull
  public final ImageView showRequestsImg;

  @NonNull
  public final TabLayout tabs;

  /**
   * Typed as ShapeableImageView, unlike the plain ImageView fields, so callers can use its shape
   * API without a cast.
   */
  @NonNull
  public final ShapeableImageView teamAvatar;

  @NonNull
  public final ImageView teamBg;

  @NonNull
  public final TextView teamDescTv;

  @NonNull
  public final TextView teamNameTv1;

  @NonNull
  public final TextView teamRatingTv;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so the only way to get an instance is through bind, which passes a found view for
   * every parameter. Every field is final and is set once here.
   */
  private ActivityTeamInfoActiviyBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout discordLay, @NonNull LinearLayout facebookLay, @NonNull ImageView floatingAddBtn, @NonNull LinearLayout instaLay, @NonNull ProgressBar loadDataProgress, @NonNull TextView numberOfChaptersTv, @NonNull TextView numberOfWorksTv, @NonNull Button requestJoinBtn, @NonNull ImageView seetingsIntentIv, @NonNull ImageView showRequestsImg, @NonNull TabLayout tabs, @NonNull ShapeableImageView teamAvatar, @NonNull ImageView teamBg, @NonNull TextView teamDescTv, @NonNull TextView teamNameTv1, @NonNull TextView teamRatingTv, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.discordLay = discordLay;
    this.facebookLay = facebookLay;
    this.floatingAddBtn = floatingAddBtn;
    this.instaLay = instaLay;
    this.loadDataProgress = loadDataProgress;
    this.numberOfChaptersTv = numberOfChaptersTv;
    this.numberOfWorksTv = numberOfWorksTv;
    this.requestJoinBtn = requestJoinBtn;
    this.seetingsIntentIv = seetingsIntentIv;
    this.showRequestsImg = showRequestsImg;
    this.tabs = tabs;
    this.teamAvatar = teamAvatar;
    this.teamBg = teamBg;
    this.teamDescTv = teamDescTv;
    this.teamNameTv1 = teamNameTv1;
    this.teamRatingTv = teamRatingTv;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamInfoActiviyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamInfoActiviyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, which bind relies
    // on. A parent, if given, still provides layout params for the root.
    View root = inflater.inflate(R.layout.activity_team_info_activiy, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamInfoActiviyBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // The lookups run in the same order as the fields above, so when several ids are absent only
    // the earliest one in this sequence is reported.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById searches only the children of rootView, so an id set on the root itself
      // does not count as found.
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.discordLay;
      LinearLayout discordLay = ViewBindings.findChildViewById(rootView, id);
      if (discordLay == null) {
        break missingId;
      }

      id = R.id.facebookLay;
      LinearLayout facebookLay = ViewBindings.findChildViewById(rootView, id);
      if (facebookLay == null) {
        break missingId;
      }

      id = R.id.floatingAddBtn;
      ImageView floatingAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (floatingAddBtn == null) {
        break missingId;
      }

      id = R.id.instaLay;
      LinearLayout instaLay = ViewBindings.findChildViewById(rootView, id);
      if (instaLay == null) {
        break missingId;
      }

      id = R.id.loadDataProgress;
      ProgressBar loadDataProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadDataProgress == null) {
        break missingId;
      }

      id = R.id.numberOfChaptersTv;
      TextView numberOfChaptersTv = ViewBindings.findChildViewById(rootView, id);
      if (numberOfChaptersTv == null) {
        break missingId;
      }

      id = R.id.numberOfWorksTv;
      TextView numberOfWorksTv = ViewBindings.findChildViewById(rootView, id);
      if (numberOfWorksTv == null) {
        break missingId;
      }

      id = R.id.requestJoinBtn;
      Button requestJoinBtn = ViewBindings.findChildViewById(rootView, id);
      if (requestJoinBtn == null) {
        break missingId;
      }

      id = R.id.seetingsIntentIv;
      ImageView seetingsIntentIv = ViewBindings.findChildViewById(rootView, id);
      if (seetingsIntentIv == null) {
        break missingId;
      }

      id = R.id.showRequestsImg;
      ImageView showRequestsImg = ViewBindings.findChildViewById(rootView, id);
      if (showRequestsImg == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The lookup's result is cast to ShapeableImageView at this assignment, so a plain ImageView
      // at this id would throw ClassCastException here instead of breaking out.
      id = R.id.teamAvatar;
      ShapeableImageView teamAvatar = ViewBindings.findChildViewById(rootView, id);
      if (teamAvatar == null) {
        break missingId;
      }

      id = R.id.teamBg;
      ImageView teamBg = ViewBindings.findChildViewById(rootView, id);
      if (teamBg == null) {
        break missingId;
      }

      id = R.id.teamDescTv;
      TextView teamDescTv = ViewBindings.findChildViewById(rootView, id);
      if (teamDescTv == null) {
        break missingId;
      }

      id = R.id.teamNameTv1;
      TextView teamNameTv1 = ViewBindings.findChildViewById(rootView, id);
      if (teamNameTv1 == null) {
        break missingId;
      }

      id = R.id.teamRatingTv;
      TextView teamRatingTv = ViewBindings.findChildViewById(rootView, id);
      if (teamRatingTv == null) {
        break missingId;
      }

      // view_pager is the last check, so a call that reaches the return below has found all
      // eighteen children.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated layout's root is not a
      // CoordinatorLayout.
      return new ActivityTeamInfoActiviyBinding((CoordinatorLayout) rootView, appBarLayout, discordLay, facebookLay, floatingAddBtn, instaLay, loadDataProgress, numberOfChaptersTv, numberOfWorksTv, requestJoinBtn, seetingsIntentIv, showRequestsImg, tabs, teamAvatar, teamBg, teamDescTv, teamNameTv1, teamRatingTv, viewPager);
    }
    // Reached only after a break. getResourceName turns the numeric id into its full package, type
    // and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
