/*
 * Binds the chapter_end_item layout, a LinearLayout root holding a ProgressBar and four TextViews,
 * to public final fields. inflate builds the tree and calls bind. bind searches for each of the
 * five children in field order and builds the binding through the private constructor only when
 * all are found; otherwise it throws naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class ChapterEndItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ProgressBar is only referenced here; its progress, range and visibility come from the
   * layout or from callers.
   */
  @NonNull
  public final ProgressBar progressBar11;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView86;

  @NonNull
  public final TextView textView87;

  @NonNull
  public final TextView textView88;

  private ChapterEndItemBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar11,
      @NonNull TextView textView35, @NonNull TextView textView86, @NonNull TextView textView87,
      @NonNull TextView textView88) {
    this.rootView = rootView;
    this.progressBar11 = progressBar11;
    this.textView35 = textView35;
    this.textView86 = textView86;
    this.textView87 = textView87;
    this.textView88 = textView88;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterEndItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the inflated root is returned detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterEndItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView below, and only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.chapter_end_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterEndItemBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each search, so a break leaves it naming the view that was not found;
    // progressBar11 is checked first, textView88 last.
    missingId: {
      id = R.id.progressBar11;
      ProgressBar progressBar11 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar11 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView86;
      TextView textView86 = ViewBindings.findChildViewById(rootView, id);
      if (textView86 == null) {
        break missingId;
      }

      id = R.id.textView87;
      TextView textView87 = ViewBindings.findChildViewById(rootView, id);
      if (textView87 == null) {
        break missingId;
      }

      id = R.id.textView88;
      TextView textView88 = ViewBindings.findChildViewById(rootView, id);
      if (textView88 == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, so a tree with any other root fails with
      // ClassCastException even when all five children exist.
      return new ChapterEndItemBinding((LinearLayout) rootView, progressBar11, textView35,
          textView86, textView87, textView88);
    }
    // Only reached via break; for example an absent textView87 gives a name like
    // package:id/textView87 in the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
