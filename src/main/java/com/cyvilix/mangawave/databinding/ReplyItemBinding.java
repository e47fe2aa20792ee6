/*
 * Wraps the reply_item layout, exposing its CardView root and twelve child views as public final
 * fields. Both inflate methods create the tree detached, attach it only on request, and pass the
 * root to bind. bind looks up each required child by id in a fixed order and breaks out of the
 * labeled block at the first null. Past the block it converts the failing id to its resource name
 * and throws, so a constructed instance never carries a null field.
 */
package com.cyvilix.mangawave.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

/** A view binding allows you to easily write code that interacts with your views. */
@SuppressWarnings("UnnecessaryInitCause")
public final class ReplyItemBinding implements ViewBinding {
  /**
   * Same CardView as itemCard; both point at the inflated root.
   */
  @NonNull private final CardView rootView;

  @NonNull public final TextView commentDateTextView;

  @NonNull public final ImageView deleteCommentsImg;

  /**
   * Not looked up by id: bind fills it with the root view itself, cast to CardView.
   */
  @NonNull public final CardView itemCard;

  @NonNull public final TextView levelTv;

  @NonNull public final LinearLayout linCommentItem;

  @NonNull public final TextView repliesNumber;

  @NonNull public final LinearLayout repliesNumberLayout;

  @NonNull public final TextView roleTv;

  @NonNull public final ShapeableImageView teamAvatar;

  @NonNull public final TextView textView8;

  @NonNull public final TextView userNameComment;

  @NonNull public final TextView valueTv;

  /**
   * Typed as plain View, so the layout may use any view class under this id without a cast
   * failing.
   */
  @NonNull public final View viewLine;

  /**
   * Private so only bind, after its null checks, can create a binding.
   */
  private ReplyItemBinding(@NonNull CardView rootView, @NonNull TextView commentDateTextView,
      @NonNull ImageView deleteCommentsImg, @NonNull CardView itemCard, @NonNull TextView levelTv,
      @NonNull LinearLayout linCommentItem, @NonNull TextView repliesNumber,
      @NonNull LinearLayout repliesNumberLayout, @NonNull TextView roleTv,
      @NonNull ShapeableImageView teamAvatar, @NonNull TextView textView8,
      @NonNull TextView userNameComment, @NonNull TextView valueTv, @NonNull View viewLine) {
    this.rootView = rootView;
    this.commentDateTextView = commentDateTextView;
    this.deleteCommentsImg = deleteCommentsImg;
    this.itemCard = itemCard;
    this.levelTv = levelTv;
    this.linCommentItem = linCommentItem;
    this.repliesNumber = repliesNumber;
    this.repliesNumberLayout = repliesNumberLayout;
    this.roleTv = roleTv;
    this.teamAvatar = teamAvatar;
    this.textView8 = textView8;
    this.userNameComment = userNameComment;
    this.valueTv = valueTv;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /** Inflates {@link ReplyItemBinding } from a {@code reply_item} layout file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link ReplyItemBinding } from a {@code reply_item} layout file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card root; adding it to parent by hand
    // afterwards keeps that return value for bind.
    View root = inflater.inflate(R.layout.reply_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the provided {@code root} view to a new instance of {@link ReplyItemBinding }. */
  @NonNull
  public static ReplyItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup; when a lookup yields null it still holds that view's id for the
    // error message.
    int id;
    missingId: {
      id = R.id.commentDateTextView;
      TextView commentDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentDateTextView == null) {
        break missingId;
      }

      id = R.id.deleteCommentsImg;
      ImageView deleteCommentsImg = ViewBindings.findChildViewById(rootView, id);
      if (deleteCommentsImg == null) {
        break missingId;
      }

      // The cast sits after two lookups, so a layout missing commentDateTextView or
      // deleteCommentsImg reports a missing id first, while a layout with every earlier child but
      // a non-CardView root fails here with ClassCastException.
      CardView itemCard = (CardView) rootView;

      id = R.id.levelTv;
      TextView levelTv = ViewBindings.findChildViewById(rootView, id);
      if (levelTv == null) {
        break missingId;
      }

      id = R.id.linCommentItem;
      LinearLayout linCommentItem = ViewBindings.findChildViewById(rootView, id);
      if (linCommentItem == null) {
        break missingId;
      }

      id = R.id.repliesNumber;
      TextView repliesNumber = ViewBindings.findChildViewById(rootView, id);
      if (repliesNumber == null) {
        break missingId;
      }

      id = R.id.repliesNumberLayout;
      LinearLayout repliesNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (repliesNumberLayout == null) {
        break missingId;
      }

      id = R.id.roleTv;
      TextView roleTv = ViewBindings.findChildViewById(rootView, id);
      if (roleTv == null) {
        break missingId;
      }

      id = R.id.teamAvatar;
      ShapeableImageView teamAvatar = ViewBindings.findChildViewById(rootView, id);
      if (teamAvatar == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.userNameComment;
      TextView userNameComment = ViewBindings.findChildViewById(rootView, id);
      if (userNameComment == null) {
        break missingId;
      }

      id = R.id.valueTv;
      TextView valueTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTv == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root appears twice in the new binding: once as rootView and once, through itemCard, as
      // a named field.
      return new ReplyItemBinding((CardView) rootView, commentDateTextView, deleteCommentsImg,
          itemCard, levelTv, linCommentItem, repliesNumber, repliesNumberLayout, roleTv, teamAvatar,
          textView8, userNameComment, valueTv, viewLine);
    }
    // Example: if repliesNumberLayout is absent, the first five lookups succeed, the sixth breaks
    // with id = R.id.repliesNumberLayout, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
