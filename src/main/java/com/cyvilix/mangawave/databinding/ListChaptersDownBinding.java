/*
 * Gives typed access to the views of the list_chapters_down layout, whose root is a CardView. It
 * holds a chapter title and number, an image, delete and download image views, a circular progress
 * indicator with a progress text, and an image view named for checking. The inflate overloads
 * inflate the layout and pass its root to bind, which finds eight children by id, casts the root,
 * and builds the binding through the private constructor. The root card is exposed both through
 * getRoot and through the itemChapter field.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.cyvilix.mangawave.R;

public final class ListChaptersDownBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView chapterTitle2;

  @NonNull
  public final ImageView deleteChapterBtn;

  @NonNull
  public final ImageView downloadChapterBtn;

  @NonNull
  public final ShapeableImageView epShot2;

  @NonNull
  public final ImageView imageShwChecking;

  /**
   * bind stores the root here rather than looking it up, so this is the same CardView that getRoot
   * returns.
   */
  @NonNull
  public final CardView itemChapter;

  /**
   * Bound to the snake_case id number_of_chapter; the field name is its camelCase form.
   */
  @NonNull
  public final TextView numberOfChapter;

  @NonNull
  public final CircularProgressIndicator progressBarDown;

  @NonNull
  public final TextView progressTv;

  private ListChaptersDownBinding(@NonNull CardView rootView, @NonNull TextView chapterTitle2,
      @NonNull ImageView deleteChapterBtn, @NonNull ImageView downloadChapterBtn,
      @NonNull ShapeableImageView epShot2, @NonNull ImageView imageShwChecking,
      @NonNull CardView itemChapter, @NonNull TextView numberOfChapter,
      @NonNull CircularProgressIndicator progressBarDown, @NonNull TextView progressTv) {
    this.rootView = rootView;
    this.chapterTitle2 = chapterTitle2;
    this.deleteChapterBtn = deleteChapterBtn;
    this.downloadChapterBtn = downloadChapterBtn;
    this.epShot2 = epShot2;
    this.imageShwChecking = imageShwChecking;
    this.itemChapter = itemChapter;
    this.numberOfChapter = numberOfChapter;
    this.progressBarDown = progressBarDown;
    this.progressTv = progressTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent; the caller attaches getRoot() and gives it layout
   * parameters.
   */
  @NonNull
  public static ListChaptersDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChaptersDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's root rather than the parent, which bind expects.
    // Attachment follows through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_chapters_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the eight ids in a fixed order, casting the root after imageShwChecking. With both
   * epShot2 and progressTv missing, the exception names epShot2, which is checked first.
   */
  @NonNull
  public static ListChaptersDownBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.chapterTitle2;
      TextView chapterTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle2 == null) {
        break missingId;
      }

      id = R.id.deleteChapterBtn;
      ImageView deleteChapterBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteChapterBtn == null) {
        break missingId;
      }

      id = R.id.downloadChapterBtn;
      ImageView downloadChapterBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadChapterBtn == null) {
        break missingId;
      }

      id = R.id.epShot2;
      ShapeableImageView epShot2 = ViewBindings.findChildViewById(rootView, id);
      if (epShot2 == null) {
        break missingId;
      }

      id = R.id.imageShwChecking;
      ImageView imageShwChecking = ViewBindings.findChildViewById(rootView, id);
      if (imageShwChecking == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, once the first five lookups have
      // passed and before the last three run.
      CardView itemChapter = (CardView) rootView;

      id = R.id.number_of_chapter;
      TextView numberOfChapter = ViewBindings.findChildViewById(rootView, id);
      if (numberOfChapter == null) {
        break missingId;
      }

      id = R.id.progressBarDown;
      CircularProgressIndicator progressBarDown = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDown == null) {
        break missingId;
      }

      id = R.id.progressTv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      return new ListChaptersDownBinding((CardView) rootView, chapterTitle2, deleteChapterBtn,
          downloadChapterBtn, epShot2, imageShwChecking, itemChapter, numberOfChapter,
          progressBarDown, progressTv);
    }
    // Gives e.g. "com.cyvilix.mangawave:id/number_of_chapter" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id left at the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
