/*
 * Gives typed access to the views of the item_user_request layout: a CardView root holding an
 * avatar, a name, a date text and two image views named for accept and decline. The inflate
 * overloads inflate the layout and pass the root to bind. bind finds five children by id, then
 * builds the binding through the private constructor, or throws if one is missing.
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
import com.cyvilix.mangawave.R;

public final class ItemUserRequestBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView acceptIv;

  @NonNull
  public final TextView commentDateTextView;

  @NonNull
  public final ImageView declineIv;

  @NonNull
  public final ShapeableImageView memberAvatar;

  @NonNull
  public final TextView memberName;

  /**
   * Assigned from the root itself in bind, not from an id lookup, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final CardView teamCardView;

  private ItemUserRequestBinding(@NonNull CardView rootView, @NonNull ImageView acceptIv,
      @NonNull TextView commentDateTextView, @NonNull ImageView declineIv,
      @NonNull ShapeableImageView memberAvatar, @NonNull TextView memberName,
      @NonNull CardView teamCardView) {
    this.rootView = rootView;
    this.acceptIv = acceptIv;
    this.commentDateTextView = commentDateTextView;
    this.declineIv = declineIv;
    this.memberAvatar = memberAvatar;
    this.memberName = memberName;
    this.teamCardView = teamCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment; the caller adds getRoot() to a container itself.
   */
  @NonNull
  public static ItemUserRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true, then attaches with addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_user_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups decides which id is reported: with acceptIv and declineIv both absent,
   * the message names acceptIv.
   */
  @NonNull
  public static ItemUserRequestBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.acceptIv;
      ImageView acceptIv = ViewBindings.findChildViewById(rootView, id);
      if (acceptIv == null) {
        break missingId;
      }

      id = R.id.commentDateTextView;
      TextView commentDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentDateTextView == null) {
        break missingId;
      }

      id = R.id.declineIv;
      ImageView declineIv = ViewBindings.findChildViewById(rootView, id);
      if (declineIv == null) {
        break missingId;
      }

      id = R.id.memberAvatar;
      ShapeableImageView memberAvatar = ViewBindings.findChildViewById(rootView, id);
      if (memberAvatar == null) {
        break missingId;
      }

      id = R.id.memberName;
      TextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      // A root of any type other than CardView throws ClassCastException here instead of the
      // missing-view exception.
      CardView teamCardView = (CardView) rootView;

      return new ItemUserRequestBinding((CardView) rootView, acceptIv, commentDateTextView,
          declineIv, memberAvatar, memberName, teamCardView);
    }
    // id still holds the value set just before the failed lookup, because the break skips the
    // later assignments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
