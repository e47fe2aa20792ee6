/*
 * Inflates or wraps the item_download layout and holds typed references to its CardView root and
 * eight child views. Callers either use inflate, which inflates the layout and passes it to bind,
 * or call bind on a view they already have. bind looks up each child by id in a fixed order and
 * throws NullPointerException naming the first one it cannot find, so an instance exists only when
 * every view was found. All fields are final and set once in the private constructor.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class ItemDownloadBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose CardView return type narrows the plain View that
   * ViewBinding declares.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The public fields are final and each is set once by the constructor from a view that bind has
   * already checked for null.
   */
  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView moveToTopButton;

  @NonNull
  public final ImageView pauseResumeButton;

  @NonNull
  public final TextView queueChapterNumber;

  @NonNull
  public final ProgressBar queueChapterProgress;

  @NonNull
  public final TextView queueTexProgress;

  @NonNull
  public final TextView queueWorkName;

  private ItemDownloadBinding(@NonNull CardView rootView, @NonNull LinearLayout controlsLayout,
      @NonNull ImageView deleteButton, @NonNull ImageView moveToTopButton,
      @NonNull ImageView pauseResumeButton, @NonNull TextView queueChapterNumber,
      @NonNull ProgressBar queueChapterProgress, @NonNull TextView queueTexProgress,
      @NonNull TextView queueWorkName) {
    this.rootView = rootView;
    this.controlsLayout = controlsLayout;
    this.deleteButton = deleteButton;
    this.moveToTopButton = moveToTopButton;
    this.pauseResumeButton = pauseResumeButton;
    this.queueChapterNumber = queueChapterNumber;
    this.queueChapterProgress = queueChapterProgress;
    this.queueTexProgress = queueTexProgress;
    this.queueWorkName = queueWorkName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container from which to build layout params for the
    // root view, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by the addView below instead, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id name, so if deleteButton and queueWorkName were both
    // absent the exception would name deleteButton; any break skips the return and falls through
    // to the throw.
    missingId: {
      id = R.id.controlsLayout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.moveToTopButton;
      ImageView moveToTopButton = ViewBindings.findChildViewById(rootView, id);
      if (moveToTopButton == null) {
        break missingId;
      }

      id = R.id.pauseResumeButton;
      ImageView pauseResumeButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseResumeButton == null) {
        break missingId;
      }

      id = R.id.queueChapterNumber;
      TextView queueChapterNumber = ViewBindings.findChildViewById(rootView, id);
      if (queueChapterNumber == null) {
        break missingId;
      }

      id = R.id.queueChapterProgress;
      ProgressBar queueChapterProgress = ViewBindings.findChildViewById(rootView, id);
      if (queueChapterProgress == null) {
        break missingId;
      }

      id = R.id.queueTexProgress;
      TextView queueTexProgress = ViewBindings.findChildViewById(rootView, id);
      if (queueTexProgress == null) {
        break missingId;
      }

      id = R.id.queueWorkName;
      TextView queueWorkName = ViewBindings.findChildViewById(rootView, id);
      if (queueWorkName == null) {
        break missingId;
      }

      // Reached only after all eight lookups found a view; a root that is not a CardView throws
      // ClassCastException here instead of the missing-view exception.
      return new ItemDownloadBinding((CardView) rootView, controlsLayout, deleteButton,
          moveToTopButton, pauseResumeButton, queueChapterNumber, queueChapterProgress,
          queueTexProgress, queueWorkName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
