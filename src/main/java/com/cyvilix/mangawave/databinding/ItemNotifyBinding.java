/*
 * Wraps the item_notify layout, a card with two shapeable images, a delete icon, a date text and a
 * value text, in typed fields. inflate builds the layout and forwards its root to bind, which
 * checks each child in sequence and throws on the first missing id. The root must be a CardView.
 * notifyCradView is not looked up; it is the root itself, so it and getRoot() return the same
 * object.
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

public final class ItemNotifyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView deleteNotify;

  /**
   * Assigned from the root in bind rather than found by id, so it is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final CardView notifyCradView;

  @NonNull
  public final TextView notifyDate;

  @NonNull
  public final TextView notifyValue;

  @NonNull
  public final ShapeableImageView workAvatarList;

  /**
   * Private, so instances come only from bind after every child has been found.
   */
  private ItemNotifyBinding(@NonNull CardView rootView, @NonNull ShapeableImageView avatar,
      @NonNull ImageView deleteNotify, @NonNull CardView notifyCradView,
      @NonNull TextView notifyDate, @NonNull TextView notifyValue,
      @NonNull ShapeableImageView workAvatarList) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.deleteNotify = deleteNotify;
    this.notifyCradView = notifyCradView;
    this.notifyDate = notifyDate;
    this.notifyValue = notifyValue;
    this.workAvatarList = workAvatarList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the card goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and uses parent only for layout params; attachToParent true with a null
    // parent would fail at addView.
    View root = inflater.inflate(R.layout.item_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotifyBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    missingId: {
      // Children are checked in the order shown, so the first absent one is the one named in the
      // error: avatar, deleteNotify, notifyDate, notifyValue, then workAvatarList.
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.deleteNotify;
      ImageView deleteNotify = ViewBindings.findChildViewById(rootView, id);
      if (deleteNotify == null) {
        break missingId;
      }

      // The cast sits between the lookups. With a root that is not a CardView, a
      // ClassCastException is thrown once avatar and deleteNotify are found, before notifyDate,
      // notifyValue and workAvatarList are checked.
      CardView notifyCradView = (CardView) rootView;

      id = R.id.notifyDate;
      TextView notifyDate = ViewBindings.findChildViewById(rootView, id);
      if (notifyDate == null) {
        break missingId;
      }

      id = R.id.notifyValue;
      TextView notifyValue = ViewBindings.findChildViewById(rootView, id);
      if (notifyValue == null) {
        break missingId;
      }

      id = R.id.workAvatarList;
      ShapeableImageView workAvatarList = ViewBindings.findChildViewById(rootView, id);
      if (workAvatarList == null) {
        break missingId;
      }

      return new ItemNotifyBinding((CardView) rootView, avatar, deleteNotify, notifyCradView,
          notifyDate, notifyValue, workAvatarList);
    }
    // For example, if notifyValue is missing, id still holds R.id.notifyValue here and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
