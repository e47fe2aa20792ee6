/*
 * Gives typed access to the item_notify_comment layout: a card with a delete button, a date text,
 * a message text, a type icon and a user avatar. inflate builds the layout and forwards its root
 * to bind, which finds each child by id in order and throws on the first that is missing.
 * notifyCardView is the CardView root itself rather than a child, so the layout's root has to be a
 * CardView.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

public final class ItemNotifyCommentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton deleteNotify;

  /**
   * Assigned from the root in bind, not found by id, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final CardView notifyCardView;

  @NonNull
  public final TextView notifyDate;

  @NonNull
  public final TextView notifyMessage;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final ShapeableImageView userAvatar;

  /**
   * Private constructor; instances exist only after bind has found all five children.
   */
  private ItemNotifyCommentBinding(@NonNull CardView rootView, @NonNull ImageButton deleteNotify,
      @NonNull CardView notifyCardView, @NonNull TextView notifyDate,
      @NonNull TextView notifyMessage, @NonNull ImageView typeIcon,
      @NonNull ShapeableImageView userAvatar) {
    this.rootView = rootView;
    this.deleteNotify = deleteNotify;
    this.notifyCardView = notifyCardView;
    this.notifyDate = notifyDate;
    this.notifyMessage = notifyMessage;
    this.typeIcon = typeIcon;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotifyCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotifyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached with parent used only for layout params; attaching, if requested, happens
    // in the step below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_notify_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotifyCommentBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    missingId: {
      // deleteNotify is checked first, so a layout missing it fails here before the root cast is
      // ever reached.
      id = R.id.deleteNotify;
      ImageButton deleteNotify = ViewBindings.findChildViewById(rootView, id);
      if (deleteNotify == null) {
        break missingId;
      }

      // The cast follows only the first lookup. A root that is not a CardView throws
      // ClassCastException before notifyDate, notifyMessage, typeIcon and userAvatar are checked.
      CardView notifyCardView = (CardView) rootView;

      id = R.id.notifyDate;
      TextView notifyDate = ViewBindings.findChildViewById(rootView, id);
      if (notifyDate == null) {
        break missingId;
      }

      id = R.id.notifyMessage;
      TextView notifyMessage = ViewBindings.findChildViewById(rootView, id);
      if (notifyMessage == null) {
        break missingId;
      }

      id = R.id.typeIcon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ShapeableImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      return new ItemNotifyCommentBinding((CardView) rootView, deleteNotify, notifyCardView,
          notifyDate, notifyMessage, typeIcon, userAvatar);
    }
    // For example, if typeIcon is absent, id still holds R.id.typeIcon, and the message ends with
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
