/*
 * Gives typed access to the bottom_sheet_download layout: a NestedScrollView root with two
 * Buttons, a ChipGroup and six TextViews. Either inflate overload builds the tree and passes it to
 * bind. bind looks up all nine children by id in a fixed order, stops at the first absent one, and
 * otherwise calls the private constructor. Once construction succeeds every field is final and
 * non-null, so callers may use them directly.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.cyvilix.mangawave.R;

public final class BottomSheetDownloadBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnWatchAd;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Button downloadBtn;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView65;

  @NonNull
  public final TextView textView74;

  @NonNull
  public final TextView textView77;

  private BottomSheetDownloadBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnWatchAd, @NonNull ChipGroup chipGroup, @NonNull Button downloadBtn,
      @NonNull TextView textView13, @NonNull TextView textView22, @NonNull TextView textView40,
      @NonNull TextView textView65, @NonNull TextView textView74, @NonNull TextView textView77) {
    this.rootView = rootView;
    this.btnWatchAd = btnWatchAd;
    this.chipGroup = chipGroup;
    this.downloadBtn = downloadBtn;
    this.textView13 = textView13;
    this.textView22 = textView22;
    this.textView40 = textView40;
    this.textView65 = textView65;
    this.textView74 = textView74;
    this.textView77 = textView77;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; nothing is added to a hierarchy until the caller does so
    // with getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it only when attachToParent is true, so that
    // case requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first absent view, for
    // example btnWatchAd if it and downloadBtn are both gone.
    missingId: {
      id = R.id.btnWatchAd;
      Button btnWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchAd == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      Button downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      // Each numbered TextView is required like the other views, so removing any of textView13
      // through textView77 from the layout makes bind throw, even if a caller never reads that
      // field.
      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textView65;
      TextView textView65 = ViewBindings.findChildViewById(rootView, id);
      if (textView65 == null) {
        break missingId;
      }

      id = R.id.textView74;
      TextView textView74 = ViewBindings.findChildViewById(rootView, id);
      if (textView74 == null) {
        break missingId;
      }

      id = R.id.textView77;
      TextView textView77 = ViewBindings.findChildViewById(rootView, id);
      if (textView77 == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; any other root type fails with ClassCastException
      // after all nine lookups pass.
      return new BottomSheetDownloadBinding((NestedScrollView) rootView, btnWatchAd, chipGroup,
          downloadBtn, textView13, textView22, textView40, textView65, textView74, textView77);
    }
    // Only reached via break; the stored id is turned into a name like package:id/chipGroup and
    // thrown as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
