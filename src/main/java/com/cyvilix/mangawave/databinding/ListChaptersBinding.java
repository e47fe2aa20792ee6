/*
 * Gives typed access to the views of the list_chapters layout, whose root is a MaterialCardView.
 * It holds chapter number, title and info texts, a view count, comment and download image views, a
 * download container with a circular progress indicator, and several image views. The inflate
 * overloads inflate the layout and pass the root to bind, which finds thirteen children by id and
 * builds the binding through the private constructor. The root is also exposed as itemChapter, so
 * the card can be reached through that field or through getRoot.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.cyvilix.mangawave.R;

/**
 * Fields are final and set once in the constructor, so one instance stays tied to the view tree
 * passed to bind.
 */
public final class ListChaptersBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView chapterInfo;

  @NonNull
  public final TextView chapterNumber;

  @NonNull
  public final TextView chapterTitle;

  @NonNull
  public final ImageView commentsButton;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final FrameLayout downloadContainer;

  @NonNull
  public final CircularProgressIndicator downloadProgress;

  @NonNull
  public final ShapeableImageView epShot;

  @NonNull
  public final ImageView imageView4;

  /**
   * Not found by id: bind assigns the root card here, so itemChapter and getRoot() are the same
   * object.
   */
  @NonNull
  public final MaterialCardView itemChapter;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView multiTv;

  @NonNull
  public final ImageView statusIndicator;

  @NonNull
  public final TextView viewsCount;

  private ListChaptersBinding(@NonNull MaterialCardView rootView, @NonNull TextView chapterInfo,
      @NonNull TextView chapterNumber, @NonNull TextView chapterTitle,
      @NonNull ImageView commentsButton, @NonNull ImageView downloadButton,
      @NonNull FrameLayout downloadContainer,
      @NonNull CircularProgressIndicator downloadProgress, @NonNull ShapeableImageView epShot,
      @NonNull ImageView imageView4, @NonNull MaterialCardView itemChapter,
      @NonNull ImageView lockIcon, @NonNull TextView multiTv, @NonNull ImageView statusIndicator,
      @NonNull TextView viewsCount) {
    this.rootView = rootView;
    this.chapterInfo = chapterInfo;
    this.chapterNumber = chapterNumber;
    this.chapterTitle = chapterTitle;
    this.commentsButton = commentsButton;
    this.downloadButton = downloadButton;
    this.downloadContainer = downloadContainer;
    this.downloadProgress = downloadProgress;
    this.epShot = epShot;
    this.imageView4 = imageView4;
    this.itemChapter = itemChapter;
    this.lockIcon = lockIcon;
    this.multiTv = multiTv;
    this.statusIndicator = statusIndicator;
    this.viewsCount = viewsCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Null parent, no attachment: the root's XML layout_ attributes are not turned into layout
   * parameters, and the caller adds the view itself.
   */
  @NonNull
  public static ListChaptersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind needs; with
    // true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.list_chapters, parent, false);
    if (attachToParent) {
      // Requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs thirteen lookups in alphabetical order of the ids, casting the root between imageView4
   * and lockIcon. If downloadProgress and viewsCount were both missing, the exception names
   * downloadProgress, the earlier check.
   */
  @NonNull
  public static ListChaptersBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.chapterInfo;
      TextView chapterInfo = ViewBindings.findChildViewById(rootView, id);
      if (chapterInfo == null) {
        break missingId;
      }

      id = R.id.chapterNumber;
      TextView chapterNumber = ViewBindings.findChildViewById(rootView, id);
      if (chapterNumber == null) {
        break missingId;
      }

      id = R.id.chapterTitle;
      TextView chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      id = R.id.commentsButton;
      ImageView commentsButton = ViewBindings.findChildViewById(rootView, id);
      if (commentsButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadContainer;
      FrameLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      CircularProgressIndicator downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.epShot;
      ShapeableImageView epShot = ViewBindings.findChildViewById(rootView, id);
      if (epShot == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here, after nine lookups
      // have passed but before the last four run.
      MaterialCardView itemChapter = (MaterialCardView) rootView;

      id = R.id.lockIcon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.multiTv;
      TextView multiTv = ViewBindings.findChildViewById(rootView, id);
      if (multiTv == null) {
        break missingId;
      }

      id = R.id.statusIndicator;
      ImageView statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = R.id.viewsCount;
      TextView viewsCount = ViewBindings.findChildViewById(rootView, id);
      if (viewsCount == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; both casts yield the same object
      // as itemChapter.
      return new ListChaptersBinding((MaterialCardView) rootView, chapterInfo, chapterNumber,
          chapterTitle, commentsButton, downloadButton, downloadContainer, downloadProgress, epShot,
          imageView4, itemChapter, lockIcon, multiTv, statusIndicator, viewsCount);
    }
    // Yields e.g. "com.cyvilix.mangawave:id/lockIcon" in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // The break leaves id at the failing lookup, because no later assignment runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
