/*
 * Gives typed access to the character_item layout, whose root CardView is exposed twice: as
 * getRoot() and as characterCardView. inflate builds the tree and delegates to bind. bind takes
 * the root as the card, looks up the image, the name text and the role icon, and constructs the
 * binding only if all three exist, otherwise it throws naming the first absent id.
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

import com.cyvilix.mangawave.R;

public final class CharacterItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Always the same object as rootView, because bind assigns it from the root itself rather than
   * from a lookup.
   */
  @NonNull
  public final CardView characterCardView;

  @NonNull
  public final ImageView characterImageView;

  @NonNull
  public final TextView characterTextname;

  @NonNull
  public final ImageView roleIcon;

  private CharacterItemBinding(@NonNull CardView rootView, @NonNull CardView characterCardView,
      @NonNull ImageView characterImageView, @NonNull TextView characterTextname,
      @NonNull ImageView roleIcon) {
    this.rootView = rootView;
    this.characterCardView = characterCardView;
    this.characterImageView = characterImageView;
    this.characterTextname = characterTextname;
    this.roleIcon = roleIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CharacterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CharacterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.character_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CharacterItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before id is first set; a non-CardView root throws ClassCastException here
      // and never reaches the error path below, which needs id.
      CardView characterCardView = (CardView) rootView;

      id = R.id.characterImageView;
      ImageView characterImageView = ViewBindings.findChildViewById(rootView, id);
      if (characterImageView == null) {
        break missingId;
      }

      id = R.id.characterTextname;
      TextView characterTextname = ViewBindings.findChildViewById(rootView, id);
      if (characterTextname == null) {
        break missingId;
      }

      // Checked last, so roleIcon is named in the exception only when the image view and name text
      // are both present.
      id = R.id.roleIcon;
      ImageView roleIcon = ViewBindings.findChildViewById(rootView, id);
      if (roleIcon == null) {
        break missingId;
      }

      // Both card arguments are the same rootView, cast twice to the same type.
      return new CharacterItemBinding((CardView) rootView, characterCardView, characterImageView,
          characterTextname, roleIcon);
    }
    // Runs only after a break, turning the stored id into a name such as
    // package:id/characterImageView for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
