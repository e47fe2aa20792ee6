/*
 * Binds the item_mention_user layout, a LinearLayout row with an avatar image and two texts, to
 * typed final fields. inflate builds the layout and hands its root to bind, and bind can also be
 * called on a root inflated elsewhere. bind needs all three children to be present and throws on
 * the first one it cannot find, so no partly filled instance is ever created.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class ItemMentionUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userUsername;

  private ItemMentionUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView userAvatar,
      @NonNull TextView userName, @NonNull TextView userUsername) {
    this.rootView = rootView;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.userUsername = userUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMentionUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned row is detached and the caller is
    // responsible for placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMentionUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching even when a parent is given; the optional addView
    // step after it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mention_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMentionUserBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    missingId: {
      // Lookups run in the order shown, so if several children are missing, the error names the
      // earliest one: userAvatar before userName, and userName before userUsername.
      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userUsername;
      TextView userUsername = ViewBindings.findChildViewById(rootView, id);
      if (userUsername == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise a ClassCastException is
      // thrown, but only after all three lookups succeed.
      return new ItemMentionUserBinding((LinearLayout) rootView, userAvatar, userName,
          userUsername);
    }
    // id holds whichever lookup failed last, so the message names exactly that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
