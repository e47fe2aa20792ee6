/*
 * Binds the list_manga_flex layout to typed fields so the views can be used without casting.
 * inflate creates the tree detached and passes it to bind. bind looks up seven children by id and
 * takes workInList1 as the root CardView itself. It either returns a complete instance or throws
 * naming the first view it could not find.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

public final class ListMangaFlexBinding implements ViewBinding {
  /**
   * The same object as workInList1; bind fills both from rootView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar loadWorkProgress1;

  @NonNull
  public final TextView ratingTv;

  @NonNull
  public final ImageView statusImg;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final ShapeableImageView workAvatarList1;

  /**
   * Not a child: bind assigns the root here, so changes made through it also affect getRoot's
   * view.
   */
  @NonNull
  public final CardView workInList1;

  @NonNull
  public final TextView worknameList1;

  /**
   * Only bind constructs instances, after every lookup has succeeded.
   */
  private ListMangaFlexBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull ProgressBar loadWorkProgress1, @NonNull TextView ratingTv,
      @NonNull ImageView statusImg, @NonNull TextView statusTv,
      @NonNull ShapeableImageView workAvatarList1, @NonNull CardView workInList1,
      @NonNull TextView worknameList1) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.loadWorkProgress1 = loadWorkProgress1;
    this.ratingTv = ratingTv;
    this.statusImg = statusImg;
    this.statusTv = statusTv;
    this.workAvatarList1 = workAvatarList1;
    this.workInList1 = workInList1;
    this.worknameList1 = worknameList1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListMangaFlexBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListMangaFlexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root itself rather than
    // parent.
    View root = inflater.inflate(R.layout.list_manga_flex, parent, false);
    // Allowed only with a non-null parent; a null parent combined with true ends in
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMangaFlexBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id kept for the error message.
    int id;
    // Checks run top to bottom, and the first null one decides the id in the message. For example,
    // statusImg is reported ahead of statusTv.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loadWorkProgress1;
      ProgressBar loadWorkProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (loadWorkProgress1 == null) {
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

      id = R.id.workAvatarList1;
      ShapeableImageView workAvatarList1 = ViewBindings.findChildViewById(rootView, id);
      if (workAvatarList1 == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById looks only below it. A root that is
      // not a CardView throws ClassCastException here, before worknameList1 is checked.
      CardView workInList1 = (CardView) rootView;

      id = R.id.worknameList1;
      TextView worknameList1 = ViewBindings.findChildViewById(rootView, id);
      if (worknameList1 == null) {
        break missingId;
      }

      // rootView reaches the constructor twice: once as the root and once as workInList1.
      return new ListMangaFlexBinding((CardView) rootView, imageView, loadWorkProgress1, ratingTv,
          statusImg, statusTv, workAvatarList1, workInList1, worknameList1);
    }
    // id names the view whose check failed, resolved to a full name such as
    // com.cyvilix.mangawave:id/ratingTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
