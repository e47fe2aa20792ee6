/*
 * Provides the root CardView and seven children of the list_manga_updates layout as public final
 * fields. Code either inflates the layout here or hands an existing view to bind. bind searches
 * for each child by id in a set order and throws a NullPointerException naming the first one
 * absent. Otherwise it returns an instance in which no field is null.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ListMangaUpdatesBinding implements ViewBinding {
  /**
   * Exposed through getRoot; unlike the other fields, it is not looked up by id.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView chapterPostTime;

  @NonNull
  public final TextView lastChapter;

  @NonNull
  public final ProgressBar loadWorkProgress;

  @NonNull
  public final ShapeableImageView workAvatarList;

  @NonNull
  public final LinearLayout workGenresList;

  @NonNull
  public final LinearLayout workInList1;

  @NonNull
  public final TextView worknameList;

  /**
   * Private, so bind is the only path, and it rejects null for every view first.
   */
  private ListMangaUpdatesBinding(@NonNull CardView rootView, @NonNull TextView chapterPostTime,
      @NonNull TextView lastChapter, @NonNull ProgressBar loadWorkProgress,
      @NonNull ShapeableImageView workAvatarList, @NonNull LinearLayout workGenresList,
      @NonNull LinearLayout workInList1, @NonNull TextView worknameList) {
    this.rootView = rootView;
    this.chapterPostTime = chapterPostTime;
    this.lastChapter = lastChapter;
    this.loadWorkProgress = loadWorkProgress;
    this.workAvatarList = workAvatarList;
    this.workGenresList = workGenresList;
    this.workInList1 = workInList1;
    this.worknameList = worknameList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListMangaUpdatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListMangaUpdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root. With true it would return
    // parent, and bind would look in the wrong tree.
    View root = inflater.inflate(R.layout.list_manga_updates, parent, false);
    // Requires parent to be non-null; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMangaUpdatesBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id kept for the error message.
    int id;
    // Only the first missing view is reported: if chapterPostTime is absent, no later id is
    // checked.
    missingId: {
      id = R.id.chapterPostTime;
      TextView chapterPostTime = ViewBindings.findChildViewById(rootView, id);
      if (chapterPostTime == null) {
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

      id = R.id.workGenresList;
      LinearLayout workGenresList = ViewBindings.findChildViewById(rootView, id);
      if (workGenresList == null) {
        break missingId;
      }

      id = R.id.workInList1;
      // Here workInList1 is a LinearLayout found by id, not the root as in the two flex layouts.
      LinearLayout workInList1 = ViewBindings.findChildViewById(rootView, id);
      if (workInList1 == null) {
        break missingId;
      }

      id = R.id.worknameList;
      TextView worknameList = ViewBindings.findChildViewById(rootView, id);
      if (worknameList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a CardView.
      return new ListMangaUpdatesBinding((CardView) rootView, chapterPostTime, lastChapter,
          loadWorkProgress, workAvatarList, workGenresList, workInList1, worknameList);
    }
    // Turns the stored int into a name such as com.cyvilix.mangawave:id/workGenresList, so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
