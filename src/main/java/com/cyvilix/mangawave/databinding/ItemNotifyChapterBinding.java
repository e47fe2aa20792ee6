/*
 * Binds the item_notify_chapter layout, a card holding a chapter info row, a delete button, a
 * cover image and two texts, to typed fields. inflate builds the layout and hands its root to
 * bind, and bind also accepts a root inflated elsewhere. bind resolves the children one by one,
 * throwing NullPointerException with the resource name of the first missing id. notifyCardView is
 * the CardView root itself, so the layout's root must be a CardView.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

public final class ItemNotifyChapterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout chapterInfo;

  @NonNull
  public final ImageButton deleteNotify;

  @NonNull
  public final ShapeableImageView mangaCover;

  /**
   * Not a child lookup: bind assigns the root here, so this field and getRoot() refer to one
   * object.
   */
  @NonNull
  public final CardView notifyCardView;

  @NonNull
  public final TextView notifyDate;

  @NonNull
  public final TextView notifyMessage;

  /**
   * Only bind calls this, and by then every argument has been found.
   */
  private ItemNotifyChapterBinding(@NonNull CardView rootView, @NonNull LinearLayout chapterInfo,
      @NonNull ImageButton deleteNotify, @NonNull ShapeableImageView mangaCover,
      @NonNull CardView notifyCardView, @NonNull TextView notifyDate,
      @NonNull TextView notifyMessage) {
    this.rootView = rootView;
    this.chapterInfo = chapterInfo;
    this.deleteNotify = deleteNotify;
    this.mangaCover = mangaCover;
    this.notifyCardView = notifyCardView;
    this.notifyDate = notifyDate;
    this.notifyMessage = notifyMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotifyChapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the card comes back detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotifyChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; parent only supplies layout params, and the separate addView step
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_notify_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotifyChapterBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent: chapterInfo first,
      // then deleteNotify, mangaCover, notifyDate and notifyMessage.
      id = R.id.chapterInfo;
      LinearLayout chapterInfo = ViewBindings.findChildViewById(rootView, id);
      if (chapterInfo == null) {
        break missingId;
      }

      id = R.id.deleteNotify;
      ImageButton deleteNotify = ViewBindings.findChildViewById(rootView, id);
      if (deleteNotify == null) {
        break missingId;
      }

      id = R.id.mangaCover;
      ShapeableImageView mangaCover = ViewBindings.findChildViewById(rootView, id);
      if (mangaCover == null) {
        break missingId;
      }

      // The cast runs after three lookups but before notifyDate and notifyMessage are checked. A
      // root that is not a CardView therefore throws ClassCastException before those two children
      // are examined.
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

      return new ItemNotifyChapterBinding((CardView) rootView, chapterInfo, deleteNotify,
          mangaCover, notifyCardView, notifyDate, notifyMessage);
    }
    // For example, with notifyDate absent, id still holds R.id.notifyDate, and getResourceName
    // turns it into the full name that is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
