/*
 * Binds the item_teams layout, a card with a team avatar, an image, and texts for a name, a member
 * count, a rating and a date, to typed fields. inflate builds the layout and forwards its root to
 * bind, and bind also accepts a root inflated elsewhere. bind finds six children in order and
 * throws on the first missing id. teamCardView is the CardView root itself, so it and getRoot()
 * return the same object.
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

public final class ItemTeamsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView commentDateTextView;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final TextView numberOfmembers;

  @NonNull
  public final TextView ratingTextView;

  @NonNull
  public final ShapeableImageView teamAvatar;

  /**
   * Assigned from the root in bind rather than found by id, so it is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final CardView teamCardView;

  /**
   * Private, so instances come only from bind once every child has been found.
   */
  private ItemTeamsBinding(@NonNull CardView rootView,
      @NonNull TextView commentDateTextView, @NonNull ImageView imageView15,
      @NonNull TextView memberName, @NonNull TextView numberOfmembers,
      @NonNull TextView ratingTextView, @NonNull ShapeableImageView teamAvatar,
      @NonNull CardView teamCardView) {
    this.rootView = rootView;
    this.commentDateTextView = commentDateTextView;
    this.imageView15 = imageView15;
    this.memberName = memberName;
    this.numberOfmembers = numberOfmembers;
    this.ratingTextView = ratingTextView;
    this.teamAvatar = teamAvatar;
    this.teamCardView = teamCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeamsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the card detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and uses parent only for layout params; the separate addView step requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_teams, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeamsBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    missingId: {
      // If several children are missing, the order here decides which one is reported:
      // commentDateTextView first, then imageView15, memberName, numberOfmembers, ratingTextView
      // and teamAvatar.
      id = R.id.commentDateTextView;
      TextView commentDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentDateTextView == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.memberName;
      TextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.numberOfmembers;
      TextView numberOfmembers = ViewBindings.findChildViewById(rootView, id);
      if (numberOfmembers == null) {
        break missingId;
      }

      id = R.id.ratingTextView;
      TextView ratingTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextView == null) {
        break missingId;
      }

      id = R.id.teamAvatar;
      ShapeableImageView teamAvatar = ViewBindings.findChildViewById(rootView, id);
      if (teamAvatar == null) {
        break missingId;
      }

      // The root cast comes after all six lookups, so a missing child is reported before a root
      // that is not a CardView would throw ClassCastException.
      CardView teamCardView = (CardView) rootView;

      return new ItemTeamsBinding((CardView) rootView, commentDateTextView, imageView15, memberName,
          numberOfmembers, ratingTextView, teamAvatar, teamCardView);
    }
    // For example, with ratingTextView absent, the four lookups before it succeed and id still
    // holds R.id.ratingTextView, so the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
