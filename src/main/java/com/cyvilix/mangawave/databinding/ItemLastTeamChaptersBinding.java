/*
 * Inflates or wraps the item_last_team_chapters layout and holds typed references to its CardView
 * root and seven child views, including a ShapeableImageView and a ProgressBar. Both inflate
 * overloads end in bind, which looks up each child by id in alphabetical order of id name and
 * throws NullPointerException for the first one missing, so no instance is built with a null
 * field.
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

public final class ItemLastTeamChaptersBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot typed as CardView.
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
  public final TextView textView62;

  @NonNull
  public final ShapeableImageView workAvatarList;

  @NonNull
  public final LinearLayout workInList1;

  @NonNull
  public final TextView worknameList;

  /**
   * Takes the root plus the seven children in the same order as the fields; only bind calls it.
   */
  private ItemLastTeamChaptersBinding(@NonNull CardView rootView,
      @NonNull TextView chapterPostTime, @NonNull TextView lastChapter,
      @NonNull ProgressBar loadWorkProgress, @NonNull TextView textView62,
      @NonNull ShapeableImageView workAvatarList, @NonNull LinearLayout workInList1,
      @NonNull TextView worknameList) {
    this.rootView = rootView;
    this.chapterPostTime = chapterPostTime;
    this.lastChapter = lastChapter;
    this.loadWorkProgress = loadWorkProgress;
    this.textView62 = textView62;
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
  public static ItemLastTeamChaptersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from any container and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLastTeamChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the root is added to parent below only on request, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_last_team_chapters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLastTeamChaptersBinding bind(@NonNull View rootView) {
    int id;
    // If both textView62 and worknameList were absent, the message would name textView62, because
    // lookups stop at the first failure in this order.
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

      id = R.id.textView62;
      TextView textView62 = ViewBindings.findChildViewById(rootView, id);
      if (textView62 == null) {
        break missingId;
      }

      id = R.id.workAvatarList;
      // The generic lookup casts at assignment, so a view under this id that is not a
      // ShapeableImageView throws ClassCastException instead of breaking out.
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

      // All seven lookups succeeded; the cast throws ClassCastException if the root given to bind
      // is not a CardView.
      return new ItemLastTeamChaptersBinding((CardView) rootView, chapterPostTime, lastChapter,
          loadWorkProgress, textView62, workAvatarList, workInList1, worknameList);
    }
    // The message names the id resource, not the view type, e.g. "Missing required view with ID:
    // com.cyvilix.mangawave:id/lastChapter".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
