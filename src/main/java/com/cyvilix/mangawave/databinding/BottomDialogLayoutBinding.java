/*
 * Binds the bottom_dialog_layout tree, a LinearLayout root holding seven LinearLayout rows, to
 * seven public final fields. inflate builds the tree and delegates to bind. bind finds each row by
 * id, stops at the first one absent, and otherwise builds the binding through the private
 * constructor. A binding either has every row or is never created, so callers can read the fields
 * without null checks.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class BottomDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addChapterTv;

  @NonNull
  public final LinearLayout addCharacterTv;

  @NonNull
  public final LinearLayout addWorkTv;

  @NonNull
  public final LinearLayout multiAddChapter;

  @NonNull
  public final LinearLayout multiEditChapter;

  @NonNull
  public final LinearLayout updateCh;

  @NonNull
  public final LinearLayout updateWork;

  private BottomDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addChapterTv, @NonNull LinearLayout addCharacterTv,
      @NonNull LinearLayout addWorkTv, @NonNull LinearLayout multiAddChapter,
      @NonNull LinearLayout multiEditChapter, @NonNull LinearLayout updateCh,
      @NonNull LinearLayout updateWork) {
    this.rootView = rootView;
    this.addChapterTv = addChapterTv;
    this.addCharacterTv = addCharacterTv;
    this.addWorkTv = addWorkTv;
    this.multiAddChapter = multiAddChapter;
    this.multiEditChapter = multiEditChapter;
    this.updateCh = updateCh;
    this.updateWork = updateWork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the caller is responsible for adding getRoot()
    // wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call and done by addView only when attachToParent is
    // true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.bottom_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: every lookup writes its id first, so
    // breaking out carries the failing id to the error code below.
    missingId: {
      // Order decides only which id is reported: if both addChapterTv and updateWork are absent,
      // the exception names addChapterTv because it is checked first.
      id = R.id.addChapterTv;
      LinearLayout addChapterTv = ViewBindings.findChildViewById(rootView, id);
      if (addChapterTv == null) {
        break missingId;
      }

      id = R.id.addCharacterTv;
      LinearLayout addCharacterTv = ViewBindings.findChildViewById(rootView, id);
      if (addCharacterTv == null) {
        break missingId;
      }

      id = R.id.addWorkTv;
      LinearLayout addWorkTv = ViewBindings.findChildViewById(rootView, id);
      if (addWorkTv == null) {
        break missingId;
      }

      id = R.id.multiAddChapter;
      LinearLayout multiAddChapter = ViewBindings.findChildViewById(rootView, id);
      if (multiAddChapter == null) {
        break missingId;
      }

      id = R.id.multiEditChapter;
      LinearLayout multiEditChapter = ViewBindings.findChildViewById(rootView, id);
      if (multiEditChapter == null) {
        break missingId;
      }

      id = R.id.updateCh;
      LinearLayout updateCh = ViewBindings.findChildViewById(rootView, id);
      if (updateCh == null) {
        break missingId;
      }

      id = R.id.updateWork;
      LinearLayout updateWork = ViewBindings.findChildViewById(rootView, id);
      if (updateWork == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; otherwise ClassCastException is
      // thrown, after all seven lookups have succeeded.
      return new BottomDialogLayoutBinding((LinearLayout) rootView, addChapterTv, addCharacterTv,
          addWorkTv, multiAddChapter, multiEditChapter, updateCh, updateWork);
    }
    // Runs only after a break; getResourceName turns the stored id into a readable name such as
    // package:id/updateCh for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
