/*
 * Holds typed references to the views of the list_downloads layout so callers skip repeated id
 * lookups. Either inflate method builds the view tree and hands it to bind. bind looks up every
 * required child by id, fails on the first one missing, and packs the results into one instance
 * whose fields never change. The root must be a CardView, and the itemChapter field is that same
 * root object rather than a separate child.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class ListDownloadsBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind passes this same object as itemChapter too.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnRemoveDown;

  @NonNull
  public final ProgressBar countdownProgressBar;

  @NonNull
  public final ImageButton downloadChapterBtn;

  /**
   * Not a child view: bind assigns the root here, so changes made through it also affect getRoot's
   * view.
   */
  @NonNull
  public final CardView itemChapter;

  @NonNull
  public final TextView numberOfChapter;

  @NonNull
  public final ProgressBar progressBarDown;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView workNameDown;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ListDownloadsBinding(@NonNull CardView rootView, @NonNull ImageButton btnRemoveDown,
      @NonNull ProgressBar countdownProgressBar, @NonNull ImageButton downloadChapterBtn,
      @NonNull CardView itemChapter, @NonNull TextView numberOfChapter,
      @NonNull ProgressBar progressBarDown, @NonNull TextView textView36,
      @NonNull TextView textView6, @NonNull TextView workNameDown) {
    this.rootView = rootView;
    this.btnRemoveDown = btnRemoveDown;
    this.countdownProgressBar = countdownProgressBar;
    this.downloadChapterBtn = downloadChapterBtn;
    this.itemChapter = itemChapter;
    this.numberOfChapter = numberOfChapter;
    this.progressBarDown = progressBarDown;
    this.textView36 = textView36;
    this.textView6 = textView6;
    this.workNameDown = workNameDown;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, so the
    // root's XML layout attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, passing parent only so the root gets layout params built for it.
    // Letting the inflater attach would make it return parent instead of the layout root, and bind
    // would then search the wrong tree.
    View root = inflater.inflate(R.layout.list_downloads, parent, false);
    // A true flag needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDownloadsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id kept for the error message.
    int id;
    // Checks run in field order, so when several views are missing the error names only the first.
    // For example, with both btnRemoveDown and textView6 absent, only btnRemoveDown is reported.
    missingId: {
      id = R.id.btnRemoveDown;
      ImageButton btnRemoveDown = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveDown == null) {
        break missingId;
      }

      id = R.id.countdownProgressBar;
      ProgressBar countdownProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (countdownProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadChapterBtn;
      ImageButton downloadChapterBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadChapterBtn == null) {
        break missingId;
      }

      // No lookup here, because findChildViewById searches only below the root. The cast throws
      // ClassCastException if the inflated root is not a CardView.
      CardView itemChapter = (CardView) rootView;

      id = R.id.number_of_chapter;
      TextView numberOfChapter = ViewBindings.findChildViewById(rootView, id);
      if (numberOfChapter == null) {
        break missingId;
      }

      id = R.id.progressBarDown;
      ProgressBar progressBarDown = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDown == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = ViewBindings.findChildViewById(rootView, id);
      if (textView36 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.workNameDown;
      TextView workNameDown = ViewBindings.findChildViewById(rootView, id);
      if (workNameDown == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a non-null view.
      return new ListDownloadsBinding((CardView) rootView, btnRemoveDown, countdownProgressBar,
          downloadChapterBtn, itemChapter, numberOfChapter, progressBarDown, textView36, textView6,
          workNameDown);
    }
    // getResourceName gives the full package:type/entry name, such as
    // com.cyvilix.mangawave:id/btnRemoveDown, so the message names the layout id rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
