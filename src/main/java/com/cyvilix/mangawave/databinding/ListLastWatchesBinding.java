/*
 * Gives direct typed access to the seven child views of the list_last_watches layout, whose root
 * must be a CardView. The inflate overloads create the tree and delegate to bind. bind resolves
 * each child by id in a fixed order and aborts on the first gap with a NullPointerException naming
 * that id. Otherwise it returns one instance whose fields never change afterwards.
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

public final class ListLastWatchesBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView dateOfWatch;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView lastChapter;

  @NonNull
  public final ProgressBar loadWorkProgress;

  @NonNull
  public final ShapeableImageView workAvatarList;

  @NonNull
  public final LinearLayout workInList1;

  @NonNull
  public final TextView worknameList;

  /**
   * Only bind calls this, after confirming that no argument is null.
   */
  private ListLastWatchesBinding(@NonNull CardView rootView, @NonNull TextView dateOfWatch,
      @NonNull ImageView imageView2, @NonNull TextView lastChapter,
      @NonNull ProgressBar loadWorkProgress, @NonNull ShapeableImageView workAvatarList,
      @NonNull LinearLayout workInList1, @NonNull TextView worknameList) {
    this.rootView = rootView;
    this.dateOfWatch = dateOfWatch;
    this.imageView2 = imageView2;
    this.lastChapter = lastChapter;
    this.loadWorkProgress = loadWorkProgress;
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
  public static ListLastWatchesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for callers with no container; the root then gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLastWatchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is passed as false here and handled by hand below. This way the returned view is
    // always the inflated layout root and never the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.list_last_watches, parent, false);
    // Needs a non-null parent when true; a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLastWatchesBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id kept for the error message.
    int id;
    // Lookups follow field order. If dateOfWatch and worknameList are both absent, dateOfWatch is
    // the one reported because its check runs first.
    missingId: {
      id = R.id.dateOfWatch;
      TextView dateOfWatch = ViewBindings.findChildViewById(rootView, id);
      if (dateOfWatch == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.lastChapter;
      TextView lastChapter = ViewBindings.findChildViewById(rootView, id);
      if (lastChapter == null) {
        break missingId;
      }

      id = R.id.loadWorkProgress;
      ProgressBar loadWorkProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadWorkProgress == null) {
        break missingId;
      }

      id = R.id.workAvatarList;
      ShapeableImageView workAvatarList = ViewBindings.findChildViewById(rootView, id);
      if (workAvatarList == null) {
        break missingId;
      }

      id = R.id.workInList1;
      LinearLayout workInList1 = ViewBindings.findChildViewById(rootView, id);
      if (workInList1 == null) {
        break missingId;
      }

      id = R.id.worknameList;
      TextView worknameList = ViewBindings.findChildViewById(rootView, id);
      if (worknameList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView and throws ClassCastException otherwise.
      return new ListLastWatchesBinding((CardView) rootView, dateOfWatch, imageView2, lastChapter,
          loadWorkProgress, workAvatarList, workInList1, worknameList);
    }
    // id still holds the value of the failed lookup; getResourceName turns it into a text name
    // such as com.cyvilix.mangawave:id/lastChapter for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
