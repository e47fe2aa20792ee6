/*
 * Wraps the item_review_work layout, a card with accept and decline icons, a progress bar, a cover
 * image, a LinearLayout and five text views, in typed final fields. inflate builds the layout and
 * passes its root to bind, which finds ten children by id in a fixed order and stops at the first
 * one missing. The error names that child's resource, and no instance is built. The root is not
 * looked up but cast to CardView when the constructor is called, so the layout's root must be a
 * CardView.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

public final class ItemReviewWorkBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView acceptIv;

  @NonNull
  public final ImageView declineIv;

  @NonNull
  public final ProgressBar loadWorkProgress;

  @NonNull
  public final TextView teamRecievedWork;

  @NonNull
  public final TextView textView64;

  @NonNull
  public final TextView textView67;

  @NonNull
  public final TextView timePosted;

  @NonNull
  public final ShapeableImageView workAvatarList;

  @NonNull
  public final LinearLayout workInList1;

  @NonNull
  public final TextView worknameList;

  /**
   * Private, so the eleven fields are always filled together by bind after all ten children have
   * been found.
   */
  private ItemReviewWorkBinding(@NonNull CardView rootView, @NonNull ImageView acceptIv,
      @NonNull ImageView declineIv, @NonNull ProgressBar loadWorkProgress,
      @NonNull TextView teamRecievedWork, @NonNull TextView textView64,
      @NonNull TextView textView67, @NonNull TextView timePosted,
      @NonNull ShapeableImageView workAvatarList, @NonNull LinearLayout workInList1,
      @NonNull TextView worknameList) {
    this.rootView = rootView;
    this.acceptIv = acceptIv;
    this.declineIv = declineIv;
    this.loadWorkProgress = loadWorkProgress;
    this.teamRecievedWork = teamRecievedWork;
    this.textView64 = textView64;
    this.textView67 = textView67;
    this.timePosted = timePosted;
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
  public static ItemReviewWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the card is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached with parent used only for layout params; requesting attachment with
    // a null parent would fail at addView below.
    View root = inflater.inflate(R.layout.item_review_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewWorkBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    missingId: {
      // The lookups run in the order shown. For example, if timePosted is missing, acceptIv
      // through textView67 are found first, the seventh lookup fails, and the error names
      // timePosted even if later children are also missing.
      id = R.id.acceptIv;
      ImageView acceptIv = ViewBindings.findChildViewById(rootView, id);
      if (acceptIv == null) {
        break missingId;
      }

      id = R.id.declineIv;
      ImageView declineIv = ViewBindings.findChildViewById(rootView, id);
      if (declineIv == null) {
        break missingId;
      }

      // A ProgressBar is required like any other child, so a layout without it fails binding just
      // as a missing text would.
      id = R.id.loadWorkProgress;
      ProgressBar loadWorkProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadWorkProgress == null) {
        break missingId;
      }

      id = R.id.teamRecievedWork;
      TextView teamRecievedWork = ViewBindings.findChildViewById(rootView, id);
      if (teamRecievedWork == null) {
        break missingId;
      }

      id = R.id.textView64;
      TextView textView64 = ViewBindings.findChildViewById(rootView, id);
      if (textView64 == null) {
        break missingId;
      }

      id = R.id.textView67;
      TextView textView67 = ViewBindings.findChildViewById(rootView, id);
      if (textView67 == null) {
        break missingId;
      }

      id = R.id.timePosted;
      TextView timePosted = ViewBindings.findChildViewById(rootView, id);
      if (timePosted == null) {
        break missingId;
      }

      id = R.id.workAvatarList;
      ShapeableImageView workAvatarList = ViewBindings.findChildViewById(rootView, id);
      if (workAvatarList == null) {
        break missingId;
      }

      id = R.id.workInList1;
      // The LinearLayout is held only as a container reference; bind checks that it exists, not
      // what it contains.
      LinearLayout workInList1 = ViewBindings.findChildViewById(rootView, id);
      if (workInList1 == null) {
        break missingId;
      }

      id = R.id.worknameList;
      TextView worknameList = ViewBindings.findChildViewById(rootView, id);
      if (worknameList == null) {
        break missingId;
      }

      // The root cast happens only here, after all ten lookups succeed, so a missing child is
      // always reported before a wrong root type would cause a ClassCastException.
      return new ItemReviewWorkBinding((CardView) rootView, acceptIv, declineIv, loadWorkProgress,
          teamRecievedWork, textView64, textView67, timePosted, workAvatarList, workInList1,
          worknameList);
    }
    // Reached only through a break; id still holds the failed lookup's id, and getResourceName
    // gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
