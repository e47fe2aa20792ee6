/*
 * Holds typed references to the views of the item_member_team layout: a card with a member avatar,
 * a name, a date text and three role texts. Callers get an instance from inflate, which builds the
 * layout and passes its root to bind, or by calling bind directly on a root inflated elsewhere.
 * bind finds each required child by id in a fixed order and stops at the first one that is absent,
 * throwing with its resource name. The root must be a CardView, and teamCardView and getRoot()
 * both return that same root object.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

public final class ItemMemberTeamBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView commentDateTextView;

  @NonNull
  public final ShapeableImageView memberAvatar;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final TextView role1Tv;

  @NonNull
  public final TextView role2Tv;

  @NonNull
  public final TextView roleTv3;

  @NonNull
  public final CardView teamCardView;

  /**
   * Private, so every instance comes from bind, which has already found each argument before
   * calling it.
   */
  private ItemMemberTeamBinding(@NonNull CardView rootView,
      @NonNull TextView commentDateTextView, @NonNull ShapeableImageView memberAvatar,
      @NonNull TextView memberName, @NonNull TextView role1Tv, @NonNull TextView role2Tv,
      @NonNull TextView roleTv3, @NonNull CardView teamCardView) {
    this.rootView = rootView;
    this.commentDateTextView = commentDateTextView;
    this.memberAvatar = memberAvatar;
    this.memberName = memberName;
    this.role1Tv = role1Tv;
    this.role2Tv = role2Tv;
    this.roleTv3 = roleTv3;
    this.teamCardView = teamCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and passes parent only so the root's layout params can be computed
    // for that container; attaching happens separately below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_member_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberTeamBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    missingId: {
      id = R.id.commentDateTextView;
      TextView commentDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentDateTextView == null) {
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

      id = R.id.role1Tv;
      TextView role1Tv = ViewBindings.findChildViewById(rootView, id);
      if (role1Tv == null) {
        break missingId;
      }

      id = R.id.role2Tv;
      TextView role2Tv = ViewBindings.findChildViewById(rootView, id);
      if (role2Tv == null) {
        break missingId;
      }

      id = R.id.roleTv3;
      TextView roleTv3 = ViewBindings.findChildViewById(rootView, id);
      if (roleTv3 == null) {
        break missingId;
      }

      // The card is the root itself, not a child, so it needs no lookup; the cast throws
      // ClassCastException if the layout root is not a CardView, but only after all six child
      // lookups have succeeded.
      CardView teamCardView = (CardView) rootView;

      return new ItemMemberTeamBinding((CardView) rootView, commentDateTextView, memberAvatar,
          memberName, role1Tv, role2Tv, roleTv3, teamCardView);
    }
    // Reached only through a break. For example, if role2Tv is absent, the four lookups before it
    // succeed, id still holds R.id.role2Tv, and getResourceName turns it into the full
    // package:type/entry name that ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
