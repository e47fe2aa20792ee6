/*
 * Gives typed access to the views of the item_teams_profile layout, whose root is a CardView. Both
 * inflate overloads end in bind, and callers that already hold an inflated root can call bind
 * directly. bind finds six child views by id, casts the root, and passes them to the private
 * constructor. A binding can therefore only come out of bind, and it has a non-null reference in
 * every field.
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

public final class ItemTeamsProfileBinding implements ViewBinding {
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
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot return one
   * and the same view.
   */
  @NonNull
  public final CardView teamCardView;

  private ItemTeamsProfileBinding(@NonNull CardView rootView,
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

  /**
   * Returns the CardView type rather than View, so callers can use card methods without casting.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML are not turned into
   * layout parameters, and the caller adds the view itself.
   */
  @NonNull
  public static ItemTeamsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeamsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_teams_profile, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere, as long as that root is a CardView holding the six
   * ids. Lookups run in a fixed order, so if memberName and ratingTextView were both missing, the
   * message names memberName, the one checked first.
   */
  @NonNull
  public static ItemTeamsProfileBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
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

      // A root that is not a CardView fails here with ClassCastException, after the six lookups
      // have passed.
      CardView teamCardView = (CardView) rootView;

      return new ItemTeamsProfileBinding((CardView) rootView, commentDateTextView, imageView15,
          memberName, numberOfmembers, ratingTextView, teamAvatar, teamCardView);
    }
    // Yields e.g. "com.cyvilix.mangawave:id/memberName", in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break out of the labeled block, so id holds the first id that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
