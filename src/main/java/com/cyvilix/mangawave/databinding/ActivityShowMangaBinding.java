/*
 * Connects the views of the activity_show_manga layout to typed, final fields, so calling code can
 * reach them without repeated findViewById calls. Control flows from either inflate overload,
 * which inflates the layout and may add it to a parent, into bind. bind looks up each required
 * view by its R.id constant and passes the results to the private constructor. bind is the only
 * path that builds an instance, and it throws a NullPointerException naming the first absent view,
 * so any binding it returns has every field set. The layout's root must be a CoordinatorLayout,
 * because bind casts the root to that type before storing it for getRoot.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyvilix.mangawave.R;

/**
 * Instances do not change after construction: every view reference is final and assigned once, so
 * a binding always points at the same views, though the views themselves stay mutable.
 */
public final class ActivityShowMangaBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a CoordinatorLayout rather
   * than the plain View that the ViewBinding interface declares.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field below is final and annotated NonNull; the annotation holds because bind
   * calls the constructor only after each lookup has returned a view, so callers need no null
   * checks.
   */
  @NonNull
  public final CardView actionsCard;

  @NonNull
  public final ImageView activeNotifyImg;

  @NonNull
  public final MaterialButton addToList;

  @NonNull
  public final LinearLayout addToListLay;

  @NonNull
  public final SeekBar artRating;

  @NonNull
  public final LinearLayout backGroundCb;

  @NonNull
  public final ImageView backPress;

  @NonNull
  public final FrameLayout bgWorkImageContainer;

  @NonNull
  public final Button cancelRatBtn;

  @NonNull
  public final SeekBar charactersRating;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Button continueReadingBtn;

  @NonNull
  public final TextInputEditText editTextText2;

  @NonNull
  public final LinearLayout errorInternetLay;

  @NonNull
  public final TextInputLayout feedbackTv;

  @NonNull
  public final TextView followSizeTv;

  @NonNull
  public final AppBarLayout headerLay;

  @NonNull
  public final ImageView imageBgLay;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView inLibTv;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout notificationLay;

  @NonNull
  public final TextView notifyTv;

  @NonNull
  public final ProgressBar progressBar6;

  @NonNull
  public final ProgressBar progressBarRating;

  @NonNull
  public final CardView ratingWin;

  @NonNull
  public final TextView retingNumbersTv;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Button saveRatBtn;

  @NonNull
  public final LinearLayout setRating;

  @NonNull
  public final ImageView shareImg;

  @NonNull
  public final TextView showTotalRating;

  /**
   * start1 through start5 are five separate ImageView fields with no array or list over them, so
   * code that updates them as a group has to name each field in turn.
   */
  @NonNull
  public final ImageView start1;

  @NonNull
  public final ImageView start2;

  @NonNull
  public final ImageView start3;

  @NonNull
  public final ImageView start4;

  @NonNull
  public final ImageView start5;

  @NonNull
  public final SeekBar storyRating;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView target18;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView5;

  /**
   * This is the AppCompat Toolbar from androidx, not android.widget.Toolbar; the two types are
   * unrelated, so this field cannot be passed where the framework Toolbar type is required.
   */
  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final LinearLayout totalRatingLay;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView userAddRating;

  @NonNull
  public final MaterialButton userStarRat;

  /**
   * Typed as the original androidx ViewPager, which takes a PagerAdapter; TabLayout can link to it
   * directly through setupWithViewPager, whose parameter is this ViewPager type and not
   * ViewPager2.
   */
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final MaterialButton webBtn;

  @NonNull
  public final ShapeableImageView workImage;

  @NonNull
  public final TextView workName;

  @NonNull
  public final TextView workRating;

  @NonNull
  public final TextView workStatus;

  @NonNull
  public final TextView workYear;

  /**
   * Private, so bind is the only caller and every instance passes its lookups first; the parameter
   * order must match the argument list in bind exactly, and because many neighbouring parameters
   * share a type such as TextView or ImageView, swapping two of them would still compile but wire
   * a field to the wrong view.
   */
  private ActivityShowMangaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView actionsCard, @NonNull ImageView activeNotifyImg,
      @NonNull MaterialButton addToList, @NonNull LinearLayout addToListLay,
      @NonNull SeekBar artRating, @NonNull LinearLayout backGroundCb, @NonNull ImageView backPress,
      @NonNull FrameLayout bgWorkImageContainer, @NonNull Button cancelRatBtn,
      @NonNull SeekBar charactersRating, @NonNull CheckBox checkBox,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull Button continueReadingBtn,
      @NonNull TextInputEditText editTextText2, @NonNull LinearLayout errorInternetLay,
      @NonNull TextInputLayout feedbackTv, @NonNull TextView followSizeTv,
      @NonNull AppBarLayout headerLay, @NonNull ImageView imageBgLay, @NonNull ImageView imageView6,
      @NonNull TextView inLibTv, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout notificationLay, @NonNull TextView notifyTv,
      @NonNull ProgressBar progressBar6, @NonNull ProgressBar progressBarRating,
      @NonNull CardView ratingWin, @NonNull TextView retingNumbersTv, @NonNull Button retryButton,
      @NonNull Button saveRatBtn, @NonNull LinearLayout setRating, @NonNull ImageView shareImg,
      @NonNull TextView showTotalRating, @NonNull ImageView start1, @NonNull ImageView start2,
      @NonNull ImageView start3, @NonNull ImageView start4, @NonNull ImageView start5,
      @NonNull SeekBar storyRating, @NonNull TabLayout tabs, @NonNull TextView target18,
      @NonNull TextView textView11, @NonNull TextView textView18, @NonNull TextView textView27,
      @NonNull TextView textView39, @NonNull TextView textView41, @NonNull TextView textView5,
      @NonNull Toolbar toolBar, @NonNull LinearLayout totalRatingLay, @NonNull TextView type,
      @NonNull TextView userAddRating, @NonNull MaterialButton userStarRat,
      @NonNull ViewPager viewPager, @NonNull MaterialButton webBtn,
      @NonNull ShapeableImageView workImage, @NonNull TextView workName,
      @NonNull TextView workRating, @NonNull TextView workStatus, @NonNull TextView workYear) {
    // Only references are stored here; no view is measured, changed or queried, so building the
    // binding has no side effect on the view hierarchy.
    this.rootView = rootView;
    this.actionsCard = actionsCard;
    this.activeNotifyImg = activeNotifyImg;
    this.addToList = addToList;
    this.addToListLay = addToListLay;
    this.artRating = artRating;
    this.backGroundCb = backGroundCb;
    this.backPress = backPress;
    this.bgWorkImageContainer = bgWorkImageContainer;
    this.cancelRatBtn = cancelRatBtn;
    this.charactersRating = charactersRating;
    this.checkBox = checkBox;
    this.collapsingToolbar = collapsingToolbar;
    this.continueReadingBtn = continueReadingBtn;
    this.editTextText2 = editTextText2;
    this.errorInternetLay = errorInternetLay;
    this.feedbackTv = feedbackTv;
    this.followSizeTv = followSizeTv;
    this.headerLay = headerLay;
    this.imageBgLay = imageBgLay;
    this.imageView6 = imageView6;
    this.inLibTv = inLibTv;
    this.linearLayout3 = linearLayout3;
    this.notificationLay = notificationLay;
    this.notifyTv = notifyTv;
    this.progressBar6 = progressBar6;
    this.progressBarRating = progressBarRating;
    this.ratingWin = ratingWin;
    this.retingNumbersTv = retingNumbersTv;
    this.retryButton = retryButton;
    this.saveRatBtn = saveRatBtn;
    this.setRating = setRating;
    this.shareImg = shareImg;
    this.showTotalRating = showTotalRating;
    this.start1 = start1;
    this.start2 = start2;
    this.start3 = start3;
    this.start4 = start4;
    this.start5 = start5;
    this.storyRating = storyRating;
    this.tabs = tabs;
    this.target18 = target18;
    this.textView11 = textView11;
    this.textView18 = textView18;
    this.textView27 = textView27;
    this.textView39 = textView39;
    this.textView41 = textView41;
    this.textView5 = textView5;
    this.toolBar = toolBar;
    this.totalRatingLay = totalRatingLay;
    this.type = type;
    this.userAddRating = userAddRating;
    this.userStarRat = userStarRat;
    this.viewPager = viewPager;
    this.webBtn = webBtn;
    this.workImage = workImage;
    this.workName = workName;
    this.workRating = workRating;
    this.workStatus = workStatus;
    this.workYear = workYear;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to CoordinatorLayout, so callers get
   * the layout's root with its concrete type and no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no LayoutParams generated from a parent, and
   * LayoutInflater ignores the layout_ attributes on the root element when no parent is given.
   */
  @NonNull
  public static ActivityShowMangaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step; when attachToParent is true, parent must be
   * non-null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityShowMangaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater returns the parent instead of the
    // inflated root when it attaches itself; passing false keeps root pointing at the layout's own
    // root, while a non-null parent still supplies matching LayoutParams.
    View root = inflater.inflate(R.layout.activity_show_manga, parent, false);
    // Attaching happens after inflation and before bind, so the lookups in bind run against a root
    // that is already in the parent's hierarchy when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the view lookups, so a missing view fails here even after the root has been added
    // to the parent.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, not only on one from inflate; rootView
   * must be a CoordinatorLayout whose descendants include every required ID, otherwise a
   * ClassCastException or a NullPointerException is thrown.
   */
  @NonNull
  public static ActivityShowMangaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // A break out of this labeled block skips the return at its end and falls through to the throw
    // below, with id still holding the ID whose lookup failed.
    missingId: {
      id = R.id.actionsCard;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view that has this ID but a different class fails with a ClassCastException, not with the
      // missing-view error.
      CardView actionsCard = ViewBindings.findChildViewById(rootView, id);
      if (actionsCard == null) {
        break missingId;
      }

      id = R.id.activeNotifyImg;
      ImageView activeNotifyImg = ViewBindings.findChildViewById(rootView, id);
      if (activeNotifyImg == null) {
        break missingId;
      }

      // Layout IDs written with underscores, such as add_to_list, map to camelCase fields such as
      // addToList, so searching the layout for a field needs the underscore form of its name.
      id = R.id.add_to_list;
      MaterialButton addToList = ViewBindings.findChildViewById(rootView, id);
      if (addToList == null) {
        break missingId;
      }

      id = R.id.addToListLay;
      LinearLayout addToListLay = ViewBindings.findChildViewById(rootView, id);
      if (addToListLay == null) {
        break missingId;
      }

      id = R.id.art_rating;
      SeekBar artRating = ViewBindings.findChildViewById(rootView, id);
      if (artRating == null) {
        break missingId;
      }

      id = R.id.backGroundCb;
      LinearLayout backGroundCb = ViewBindings.findChildViewById(rootView, id);
      if (backGroundCb == null) {
        break missingId;
      }

      id = R.id.backPress;
      ImageView backPress = ViewBindings.findChildViewById(rootView, id);
      if (backPress == null) {
        break missingId;
      }

      id = R.id.bgWorkImageContainer;
      FrameLayout bgWorkImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgWorkImageContainer == null) {
        break missingId;
      }

      id = R.id.cancel_rat_btn;
      Button cancelRatBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelRatBtn == null) {
        break missingId;
      }

      id = R.id.characters_rating;
      SeekBar charactersRating = ViewBindings.findChildViewById(rootView, id);
      if (charactersRating == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.continueReadingBtn;
      Button continueReadingBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueReadingBtn == null) {
        break missingId;
      }

      id = R.id.editTextText2;
      TextInputEditText editTextText2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextText2 == null) {
        break missingId;
      }

      id = R.id.errorInternetLay;
      LinearLayout errorInternetLay = ViewBindings.findChildViewById(rootView, id);
      if (errorInternetLay == null) {
        break missingId;
      }

      id = R.id.feedbackTv;
      TextInputLayout feedbackTv = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTv == null) {
        break missingId;
      }

      id = R.id.followSizeTv;
      TextView followSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (followSizeTv == null) {
        break missingId;
      }

      id = R.id.headerLay;
      AppBarLayout headerLay = ViewBindings.findChildViewById(rootView, id);
      if (headerLay == null) {
        break missingId;
      }

      id = R.id.imageBgLay;
      ImageView imageBgLay = ViewBindings.findChildViewById(rootView, id);
      if (imageBgLay == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.inLibTv;
      TextView inLibTv = ViewBindings.findChildViewById(rootView, id);
      if (inLibTv == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.notificationLay;
      LinearLayout notificationLay = ViewBindings.findChildViewById(rootView, id);
      if (notificationLay == null) {
        break missingId;
      }

      id = R.id.notifyTv;
      TextView notifyTv = ViewBindings.findChildViewById(rootView, id);
      if (notifyTv == null) {
        break missingId;
      }

      id = R.id.progressBar6;
      ProgressBar progressBar6 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar6 == null) {
        break missingId;
      }

      id = R.id.progressBarRating;
      ProgressBar progressBarRating = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRating == null) {
        break missingId;
      }

      id = R.id.ratingWin;
      CardView ratingWin = ViewBindings.findChildViewById(rootView, id);
      if (ratingWin == null) {
        break missingId;
      }

      id = R.id.retingNumbersTv;
      TextView retingNumbersTv = ViewBindings.findChildViewById(rootView, id);
      if (retingNumbersTv == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.save_rat_btn;
      Button saveRatBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveRatBtn == null) {
        break missingId;
      }

      id = R.id.set_rating;
      LinearLayout setRating = ViewBindings.findChildViewById(rootView, id);
      if (setRating == null) {
        break missingId;
      }

      id = R.id.shareImg;
      ImageView shareImg = ViewBindings.findChildViewById(rootView, id);
      if (shareImg == null) {
        break missingId;
      }

      id = R.id.showTotalRating;
      TextView showTotalRating = ViewBindings.findChildViewById(rootView, id);
      if (showTotalRating == null) {
        break missingId;
      }

      // Lookups run strictly in order and stop at the first failure: if start1 and start2 are
      // found but start3 is absent, id holds R.id.start3 and only that view is reported, even if
      // start4 and start5 are also missing.
      id = R.id.start1;
      ImageView start1 = ViewBindings.findChildViewById(rootView, id);
      if (start1 == null) {
        break missingId;
      }

      id = R.id.start2;
      ImageView start2 = ViewBindings.findChildViewById(rootView, id);
      if (start2 == null) {
        break missingId;
      }

      id = R.id.start3;
      ImageView start3 = ViewBindings.findChildViewById(rootView, id);
      if (start3 == null) {
        break missingId;
      }

      id = R.id.start4;
      ImageView start4 = ViewBindings.findChildViewById(rootView, id);
      if (start4 == null) {
        break missingId;
      }

      id = R.id.start5;
      ImageView start5 = ViewBindings.findChildViewById(rootView, id);
      if (start5 == null) {
        break missingId;
      }

      id = R.id.story_rating;
      SeekBar storyRating = ViewBindings.findChildViewById(rootView, id);
      if (storyRating == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.target18;
      TextView target18 = ViewBindings.findChildViewById(rootView, id);
      if (target18 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.totalRatingLay;
      LinearLayout totalRatingLay = ViewBindings.findChildViewById(rootView, id);
      if (totalRatingLay == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.userAddRating;
      TextView userAddRating = ViewBindings.findChildViewById(rootView, id);
      if (userAddRating == null) {
        break missingId;
      }

      id = R.id.userStarRat;
      MaterialButton userStarRat = ViewBindings.findChildViewById(rootView, id);
      if (userStarRat == null) {
        break missingId;
      }

      // Same underscore-to-camelCase mapping as above: the layout ID view_pager backs the field
      // viewPager.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.webBtn;
      MaterialButton webBtn = ViewBindings.findChildViewById(rootView, id);
      if (webBtn == null) {
        break missingId;
      }

      id = R.id.workImage;
      ShapeableImageView workImage = ViewBindings.findChildViewById(rootView, id);
      if (workImage == null) {
        break missingId;
      }

      id = R.id.workName;
      TextView workName = ViewBindings.findChildViewById(rootView, id);
      if (workName == null) {
        break missingId;
      }

      id = R.id.workRating;
      TextView workRating = ViewBindings.findChildViewById(rootView, id);
      if (workRating == null) {
        break missingId;
      }

      id = R.id.workStatus;
      TextView workStatus = ViewBindings.findChildViewById(rootView, id);
      if (workStatus == null) {
        break missingId;
      }

      // This is the last lookup; the binding is built only once it passes, so a failure at any
      // earlier step returns no partial binding.
      id = R.id.workYear;
      TextView workYear = ViewBindings.findChildViewById(rootView, id);
      if (workYear == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout is unchecked until runtime, so a root of another type throws
      // a ClassCastException here, after all child lookups have already succeeded.
      return new ActivityShowMangaBinding((CoordinatorLayout) rootView, actionsCard,
          activeNotifyImg, addToList, addToListLay, artRating, backGroundCb, backPress,
          bgWorkImageContainer, cancelRatBtn, charactersRating, checkBox, collapsingToolbar,
          continueReadingBtn, editTextText2, errorInternetLay, feedbackTv, followSizeTv, headerLay,
          imageBgLay, imageView6, inLibTv, linearLayout3, notificationLay, notifyTv, progressBar6,
          progressBarRating, ratingWin, retingNumbersTv, retryButton, saveRatBtn, setRating,
          shareImg, showTotalRating, start1, start2, start3, start4, start5, storyRating, tabs,
          target18, textView11, textView18, textView27, textView39, textView41, textView5, toolBar,
          totalRatingLay, type, userAddRating, userStarRat, viewPager, webBtn, workImage, workName,
          workRating, workStatus, workYear);
    }
    // getResourceName returns the "package:type/entry" form, for example
    // "com.cyvilix.mangawave:id/actionsCard", so the message names the layout ID and not the bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used for a missing required view, and the message carries the
    // resource name from above rather than the raw numeric ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
