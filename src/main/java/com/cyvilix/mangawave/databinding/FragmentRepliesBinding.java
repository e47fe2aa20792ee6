/*
 * Gives typed access to the twenty views of fragment_replies under a ConstraintLayout root. The
 * inflate overloads build the tree and send it to bind. bind finds every required child by id, in
 * alphabetical order of the ids, and hands all of them to the private constructor in that same
 * order. Only bind calls the constructor, so every field is set once from a successful lookup. A
 * missing child, or a root that is not a ConstraintLayout, stops bind with an exception instead.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

/**
 * Typed references to the views of fragment_replies, whose root is a ConstraintLayout. The parent
 * comment card (itemCard) sits above the replies list. After bind, no field is null.
 */
public final class FragmentRepliesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView commenntsRV;

  @NonNull
  public final TextView commentDateTextView;

  @NonNull
  public final EditText commentValue;

  /**
   * A ConstraintLayout found below the root under its own id, so layout changes made through it
   * affect only that subtree, not rootView.
   */
  @NonNull
  public final ConstraintLayout conLay;

  @NonNull
  public final ImageView deleteCommentsImg;

  @NonNull
  public final LinearLayout emptyErr;

  @NonNull
  public final LinearLayout errorInternetLay;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final TextView levelTv;

  @NonNull
  public final CheckBox likeComment;

  @NonNull
  public final TextView likesValue;

  @NonNull
  public final ProgressBar loadCommentsProgrss;

  /**
   * Declared and looked up as a FrameLayout, so only FrameLayout methods are available on it
   * without a cast.
   */
  @NonNull
  public final FrameLayout progressBarLoadMore;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView seeComments2;

  @NonNull
  public final ImageView sendCommentButton;

  @NonNull
  public final ProgressBar sendCommentProgress;

  /**
   * A Material ShapeableImageView, so its shape appearance can be changed through this field as
   * well as its image.
   */
  @NonNull
  public final ShapeableImageView teamAvatar;

  @NonNull
  public final TextView userNameComment;

  @NonNull
  public final TextView valueTv;

  /**
   * Parameters follow the alphabetical order of the lookups in bind. Neighbouring arguments of the
   * same type, such as emptyErr and errorInternetLay or userNameComment and valueTv, would compile
   * if swapped, so the call in bind must keep this order.
   */
  private FragmentRepliesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView commenntsRV, @NonNull TextView commentDateTextView,
      @NonNull EditText commentValue, @NonNull ConstraintLayout conLay,
      @NonNull ImageView deleteCommentsImg, @NonNull LinearLayout emptyErr,
      @NonNull LinearLayout errorInternetLay, @NonNull CardView itemCard, @NonNull TextView levelTv,
      @NonNull CheckBox likeComment, @NonNull TextView likesValue,
      @NonNull ProgressBar loadCommentsProgrss, @NonNull FrameLayout progressBarLoadMore,
      @NonNull Button retryButton, @NonNull TextView seeComments2,
      @NonNull ImageView sendCommentButton, @NonNull ProgressBar sendCommentProgress,
      @NonNull ShapeableImageView teamAvatar, @NonNull TextView userNameComment,
      @NonNull TextView valueTv) {
    this.rootView = rootView;
    this.commenntsRV = commenntsRV;
    this.commentDateTextView = commentDateTextView;
    this.commentValue = commentValue;
    this.conLay = conLay;
    this.deleteCommentsImg = deleteCommentsImg;
    this.emptyErr = emptyErr;
    this.errorInternetLay = errorInternetLay;
    this.itemCard = itemCard;
    this.levelTv = levelTv;
    this.likeComment = likeComment;
    this.likesValue = likesValue;
    this.loadCommentsProgrss = loadCommentsProgrss;
    this.progressBarLoadMore = progressBarLoadMore;
    this.retryButton = retryButton;
    this.seeComments2 = seeComments2;
    this.sendCommentButton = sendCommentButton;
    this.sendCommentProgress = sendCommentProgress;
    this.teamAvatar = teamAvatar;
    this.userNameComment = userNameComment;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRepliesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRepliesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the ConstraintLayout as the returned view, which bind
    // needs for its cast; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_replies, parent, false);
    // attachToParent true needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRepliesBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    // With twenty lookups, only the first absent one in alphabetical order is reported; if more
    // are missing, restoring that one brings up the next absent id on a later call.
    missingId: {
      id = R.id.commenntsRV;
      RecyclerView commenntsRV = ViewBindings.findChildViewById(rootView, id);
      if (commenntsRV == null) {
        break missingId;
      }

      id = R.id.commentDateTextView;
      TextView commentDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentDateTextView == null) {
        break missingId;
      }

      id = R.id.commentValue;
      EditText commentValue = ViewBindings.findChildViewById(rootView, id);
      if (commentValue == null) {
        break missingId;
      }

      id = R.id.conLay;
      ConstraintLayout conLay = ViewBindings.findChildViewById(rootView, id);
      if (conLay == null) {
        break missingId;
      }

      id = R.id.deleteCommentsImg;
      ImageView deleteCommentsImg = ViewBindings.findChildViewById(rootView, id);
      if (deleteCommentsImg == null) {
        break missingId;
      }

      id = R.id.emptyErr;
      LinearLayout emptyErr = ViewBindings.findChildViewById(rootView, id);
      if (emptyErr == null) {
        break missingId;
      }

      id = R.id.errorInternetLay;
      LinearLayout errorInternetLay = ViewBindings.findChildViewById(rootView, id);
      if (errorInternetLay == null) {
        break missingId;
      }

      // Every lookup, this one included, searches from rootView, so the comment views are found
      // whether or not they sit inside itemCard.
      id = R.id.itemCard;
      CardView itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.levelTv;
      TextView levelTv = ViewBindings.findChildViewById(rootView, id);
      if (levelTv == null) {
        break missingId;
      }

      id = R.id.likeComment;
      CheckBox likeComment = ViewBindings.findChildViewById(rootView, id);
      if (likeComment == null) {
        break missingId;
      }

      id = R.id.likesValue;
      TextView likesValue = ViewBindings.findChildViewById(rootView, id);
      if (likesValue == null) {
        break missingId;
      }

      id = R.id.loadCommentsProgrss;
      ProgressBar loadCommentsProgrss = ViewBindings.findChildViewById(rootView, id);
      if (loadCommentsProgrss == null) {
        break missingId;
      }

      // findChildViewById returns whatever type the variable expects, so the view under
      // progressBarLoadMore must really be a FrameLayout; a view of another type with that id
      // throws ClassCastException on this assignment.
      id = R.id.progressBarLoadMore;
      FrameLayout progressBarLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoadMore == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.seeComments2;
      TextView seeComments2 = ViewBindings.findChildViewById(rootView, id);
      if (seeComments2 == null) {
        break missingId;
      }

      id = R.id.sendCommentButton;
      ImageView sendCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCommentButton == null) {
        break missingId;
      }

      id = R.id.sendCommentProgress;
      ProgressBar sendCommentProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendCommentProgress == null) {
        break missingId;
      }

      id = R.id.teamAvatar;
      ShapeableImageView teamAvatar = ViewBindings.findChildViewById(rootView, id);
      if (teamAvatar == null) {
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

      // The cast to ConstraintLayout runs only after all twenty children are found; a root of
      // another type throws ClassCastException here.
      return new FragmentRepliesBinding((ConstraintLayout) rootView, commenntsRV,
          commentDateTextView, commentValue, conLay, deleteCommentsImg, emptyErr, errorInternetLay,
          itemCard, levelTv, likeComment, likesValue, loadCommentsProgrss, progressBarLoadMore,
          retryButton, seeComments2, sendCommentButton, sendCommentProgress, teamAvatar,
          userNameComment, valueTv);
    }
    // The resource name, in package:id/entry form, gives the failed id as readable text in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
