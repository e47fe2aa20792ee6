/*
 * Wraps the list_manga layout: the root CardView plus eight descendant views fetched by id and
 * stored in public final fields. Callers either inflate through this class or pass an
 * already-inflated root to bind. bind checks the children one after another and stops at the first
 * absent one, throwing with its resource name. It builds the instance only when all children are
 * present, so no field is ever null.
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

public final class ListMangaBinding implements ViewBinding {
  /**
   * Returned by getRoot; the only view here that is not found by id lookup.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ProgressBar loadWorkProgress;

  @NonNull
  public final ShapeableImageView workAvatarList;

  @NonNull
  public final LinearLayout workGenresList;

  @NonNull
  public final LinearLayout workInList1;

  @NonNull
  public final TextView workListRating;

  @NonNull
  public final TextView worknameList;

  @NonNull
  public final TextView worktypeList;

  /**
   * Private constructor, so every instance passes through bind's null checks first.
   */
  private ListMangaBinding(@NonNull CardView rootView, @NonNull ImageView imageView5,
      @NonNull ProgressBar loadWorkProgress, @NonNull ShapeableImageView workAvatarList,
      @NonNull LinearLayout workGenresList, @NonNull LinearLayout workInList1,
      @NonNull TextView workListRating, @NonNull TextView worknameList,
      @NonNull TextView worktypeList) {
    this.rootView = rootView;
    this.imageView5 = imageView5;
    this.loadWorkProgress = loadWorkProgress;
    this.workAvatarList = workAvatarList;
    this.workGenresList = workGenresList;
    this.workInList1 = workInList1;
    this.workListRating = workListRating;
    this.worknameList = worknameList;
    this.worktypeList = worktypeList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListMangaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so layout params the root would get from a parent are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListMangaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root. Letting the
    // inflater attach would return parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.list_manga, parent, false);
    // Attaching needs a non-null parent; with null, this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMangaBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id kept for the error message.
    int id;
    // Order matters for the message. With imageView5 and worktypeList both missing, the break
    // after imageView5 fires first and only it is named.
    missingId: {
      id = R.id.imageView5;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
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

      id = R.id.workGenresList;
      LinearLayout workGenresList = ViewBindings.findChildViewById(rootView, id);
      if (workGenresList == null) {
        break missingId;
      }

      id = R.id.workInList1;
      LinearLayout workInList1 = ViewBindings.findChildViewById(rootView, id);
      if (workInList1 == null) {
        break missingId;
      }

      id = R.id.workListRating;
      TextView workListRating = ViewBindings.findChildViewById(rootView, id);
      if (workListRating == null) {
        break missingId;
      }

      id = R.id.worknameList;
      TextView worknameList = ViewBindings.findChildViewById(rootView, id);
      if (worknameList == null) {
        break missingId;
      }

      id = R.id.worktypeList;
      TextView worktypeList = ViewBindings.findChildViewById(rootView, id);
      if (worktypeList == null) {
        break missingId;
      }

      // Runs only after all eight lookups returned non-null views. The root cast fails with
      // ClassCastException if the layout's top element is not a CardView.
      return new ListMangaBinding((CardView) rootView, imageView5, loadWorkProgress,
          workAvatarList, workGenresList, workInList1, workListRating, worknameList, worktypeList);
    }
    // getResourceName yields the package:type/entry form, such as
    // com.cyvilix.mangawave:id/worktypeList, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
