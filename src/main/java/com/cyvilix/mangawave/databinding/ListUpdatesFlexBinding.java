/*
 * Binds the list_updates_flex layout: eight children located by id, plus the root CardView, which
 * is also stored as workInList1. The inflate methods create the tree and delegate to bind. bind
 * checks each child in sequence, throws on the first one it cannot find, and otherwise builds a
 * holder whose fields never change. workAvatarList is typed as a plain ImageView here, so only
 * ImageView methods are reachable through it.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class ListUpdatesFlexBinding implements ViewBinding {
  /**
   * Same object as workInList1.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView lastChapter;

  @NonNull
  public final ProgressBar loadWorkProgress;

  @NonNull
  public final TextView ratingTv;

  @NonNull
  public final ImageView statusImg;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final ImageView workAvatarList;

  /**
   * Points at the root, not at a child view.
   */
  @NonNull
  public final CardView workInList1;

  @NonNull
  public final TextView worknameList;

  /**
   * Only bind calls this, after all null checks pass.
   */
  private ListUpdatesFlexBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull TextView lastChapter, @NonNull ProgressBar loadWorkProgress,
      @NonNull TextView ratingTv, @NonNull ImageView statusImg, @NonNull TextView statusTv,
      @NonNull ImageView workAvatarList, @NonNull CardView workInList1,
      @NonNull TextView worknameList) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.lastChapter = lastChapter;
    this.loadWorkProgress = loadWorkProgress;
    this.ratingTv = ratingTv;
    this.statusImg = statusImg;
    this.statusTv = statusTv;
    this.workAvatarList = workAvatarList;
    this.workInList1 = workInList1;
    this.worknameList = worknameList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUpdatesFlexBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no container, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUpdatesFlexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the inflater is told not to attach, so it returns the
    // layout root.
    View root = inflater.inflate(R.layout.list_updates_flex, parent, false);
    // Needs a non-null parent when true; null here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUpdatesFlexBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id kept for the error message.
    int id;
    // Lookups stop at the first gap. With lastChapter and ratingTv both missing, lastChapter is
    // the one named.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lastChapter;
      TextView lastChapter = ViewBindings.findChildViewById(rootView, id);
      if (lastChapter == null) {
        break missingId;
      }

      id = R.id.loadWorkProgress;
      ProgressBar loadWorkProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadWorkProgress == null) {
        break missingId;
      }

      id = R.id.ratingTv;
      TextView ratingTv = ViewBindings.findChildViewById(rootView, id);
      if (ratingTv == null) {
        break missingId;
      }

      id = R.id.statusImg;
      ImageView statusImg = ViewBindings.findChildViewById(rootView, id);
      if (statusImg == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.workAvatarList;
      // Declared as ImageView, so the cast of findChildViewById's generic result accepts any
      // ImageView subclass in the layout.
      ImageView workAvatarList = ViewBindings.findChildViewById(rootView, id);
      if (workAvatarList == null) {
        break missingId;
      }

      // Taken from the root directly because findChildViewById only searches descendants. A root
      // that is not a CardView throws ClassCastException here.
      CardView workInList1 = (CardView) rootView;

      id = R.id.worknameList;
      TextView worknameList = ViewBindings.findChildViewById(rootView, id);
      if (worknameList == null) {
        break missingId;
      }

      return new ListUpdatesFlexBinding((CardView) rootView, imageView, lastChapter,
          loadWorkProgress, ratingTv, statusImg, statusTv, workAvatarList, workInList1,
          worknameList);
    }
    // Resolves the failed id to a name such as com.cyvilix.mangawave:id/statusTv for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
