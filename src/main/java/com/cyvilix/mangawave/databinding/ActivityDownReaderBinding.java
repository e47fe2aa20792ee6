/*
 * Binds the download-reader layout to its required views, including the image list, seek bar,
 * chapter buttons and the text views for the mode options. inflate hands the inflated root to
 * bind, which resolves each child by id in a fixed order and throws a NullPointerException naming
 * the first missing one. The ConstraintLayout root serves twice: it is returned by getRoot and
 * also exposed as mainLay. Every public field is therefore non-null once an instance exists.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class ActivityDownReaderBinding implements ViewBinding {
  /**
   * Returned by getRoot. The same object is also stored in mainLay.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named ImagesRecyclerView with a capital letter, matching the id it is looked up by.
   */
  @NonNull
  public final RecyclerView ImagesRecyclerView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final LinearLayout barButoomVm;

  @NonNull
  public final TextView chapterVm;

  @NonNull
  public final ProgressBar countdownProgressBar;

  /**
   * Not a child lookup: bind fills this with rootView itself, so it and getRoot() refer to one
   * view.
   */
  @NonNull
  public final ConstraintLayout mainLay;

  @NonNull
  public final LinearLayout navigateNextAndPrevious;

  @NonNull
  public final ImageView nextChBtn;

  @NonNull
  public final ImageView previousChBtn;

  @NonNull
  public final TextView readingProgress;

  @NonNull
  public final AppCompatSeekBar seekBarRead;

  @NonNull
  public final TextView sliderMode;

  @NonNull
  public final LinearLayout toolVm;

  @NonNull
  public final TextView verticaleMode;

  @NonNull
  public final TextView webtoonMode;

  @NonNull
  public final TextView workNameVm;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private ActivityDownReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView ImagesRecyclerView, @NonNull LinearLayout adContainer,
      @NonNull ImageButton backBtn, @NonNull LinearLayout barButoomVm, @NonNull TextView chapterVm,
      @NonNull ProgressBar countdownProgressBar, @NonNull ConstraintLayout mainLay,
      @NonNull LinearLayout navigateNextAndPrevious, @NonNull ImageView nextChBtn,
      @NonNull ImageView previousChBtn, @NonNull TextView readingProgress,
      @NonNull AppCompatSeekBar seekBarRead, @NonNull TextView sliderMode,
      @NonNull LinearLayout toolVm, @NonNull TextView verticaleMode, @NonNull TextView webtoonMode,
      @NonNull TextView workNameVm) {
    this.rootView = rootView;
    this.ImagesRecyclerView = ImagesRecyclerView;
    this.adContainer = adContainer;
    this.backBtn = backBtn;
    this.barButoomVm = barButoomVm;
    this.chapterVm = chapterVm;
    this.countdownProgressBar = countdownProgressBar;
    this.mainLay = mainLay;
    this.navigateNextAndPrevious = navigateNextAndPrevious;
    this.nextChBtn = nextChBtn;
    this.previousChBtn = previousChBtn;
    this.readingProgress = readingProgress;
    this.seekBarRead = seekBarRead;
    this.sliderMode = sliderMode;
    this.toolVm = toolVm;
    this.verticaleMode = verticaleMode;
    this.webtoonMode = webtoonMode;
    this.workNameVm = workNameVm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller must place getRoot() into the view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to inflate, because doing so would make it return parent.
    // bind needs the layout's own ConstraintLayout root to search and cast.
    View root = inflater.inflate(R.layout.activity_down_reader, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownReaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so on a break it holds the failing id. For example, if
    // chapterVm is absent, id is R.id.chapterVm and later lookups never run.
    missingId: {
      id = R.id.ImagesRecyclerView;
      RecyclerView ImagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ImagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.adContainer;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.barButoomVm;
      LinearLayout barButoomVm = ViewBindings.findChildViewById(rootView, id);
      if (barButoomVm == null) {
        break missingId;
      }

      id = R.id.chapterVm;
      TextView chapterVm = ViewBindings.findChildViewById(rootView, id);
      if (chapterVm == null) {
        break missingId;
      }

      id = R.id.countdownProgressBar;
      ProgressBar countdownProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (countdownProgressBar == null) {
        break missingId;
      }

      // The root has no child lookup and no null check, because rootView is the view itself. A
      // root that is not a ConstraintLayout throws ClassCastException here, before any later
      // lookup.
      ConstraintLayout mainLay = (ConstraintLayout) rootView;

      id = R.id.navigateNextAndPrevious;
      LinearLayout navigateNextAndPrevious = ViewBindings.findChildViewById(rootView, id);
      if (navigateNextAndPrevious == null) {
        break missingId;
      }

      id = R.id.nextChBtn;
      ImageView nextChBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextChBtn == null) {
        break missingId;
      }

      id = R.id.previousChBtn;
      ImageView previousChBtn = ViewBindings.findChildViewById(rootView, id);
      if (previousChBtn == null) {
        break missingId;
      }

      id = R.id.readingProgress;
      TextView readingProgress = ViewBindings.findChildViewById(rootView, id);
      if (readingProgress == null) {
        break missingId;
      }

      id = R.id.seekBarRead;
      // The generic lookup infers AppCompatSeekBar from this variable. A different widget class
      // under seekBarRead fails with ClassCastException on assignment.
      AppCompatSeekBar seekBarRead = ViewBindings.findChildViewById(rootView, id);
      if (seekBarRead == null) {
        break missingId;
      }

      id = R.id.sliderMode;
      TextView sliderMode = ViewBindings.findChildViewById(rootView, id);
      if (sliderMode == null) {
        break missingId;
      }

      id = R.id.toolVm;
      LinearLayout toolVm = ViewBindings.findChildViewById(rootView, id);
      if (toolVm == null) {
        break missingId;
      }

      id = R.id.verticaleMode;
      TextView verticaleMode = ViewBindings.findChildViewById(rootView, id);
      if (verticaleMode == null) {
        break missingId;
      }

      id = R.id.webtoonMode;
      TextView webtoonMode = ViewBindings.findChildViewById(rootView, id);
      if (webtoonMode == null) {
        break missingId;
      }

      id = R.id.workNameVm;
      TextView workNameVm = ViewBindings.findChildViewById(rootView, id);
      if (workNameVm == null) {
        break missingId;
      }

      // rootView is cast again for the root argument. It is the same object already held in
      // mainLay.
      return new ActivityDownReaderBinding((ConstraintLayout) rootView, ImagesRecyclerView,
          adContainer, backBtn, barButoomVm, chapterVm, countdownProgressBar, mainLay,
          navigateNextAndPrevious, nextChBtn, previousChBtn, readingProgress, seekBarRead,
          sliderMode, toolVm, verticaleMode, webtoonMode, workNameVm);
    }
    // For example, without workNameVm the message reads "Missing required view with ID:
    // com.cyvilix.mangawave:id/workNameVm".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id always names a view that findChildViewById could not
    // find under rootView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
