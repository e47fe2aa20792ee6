/*
 * Binds the fragment_edit_chapter layout, a ConstraintLayout root with thirteen views, to typed
 * final fields. The thirteen are buttons, autocompleting text fields, text views, progress bars, a
 * seek bar, an image and a nested LinearLayout. Inflating through either inflate overload and
 * calling bind directly both end in bind, which looks up the thirteen IDs in declaration order. A
 * binding is built only when all of them resolve; the first missing ID stops the search and is
 * reported by resource name in a NullPointerException.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class FragmentEditChapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonChoseFiles;

  @NonNull
  public final Button buttonImportChapter;

  /**
   * chapterNumber and workNameET are AutoCompleteTextView, so the layout must declare those IDs on
   * that class or a subclass for the cast on the lookup result to succeed.
   */
  @NonNull
  public final AutoCompleteTextView chapterNumber;

  @NonNull
  public final TextView chapterNumbertext;

  @NonNull
  public final ProgressBar checkWorkProgress;

  @NonNull
  public final ImageView checkedWorkImage;

  /**
   * findChildViewById searches the subtrees of the root's children, so views nested inside a
   * container such as this LinearLayout are also found.
   */
  @NonNull
  public final LinearLayout inputsLay;

  @NonNull
  public final TextView persentTextView;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final SeekBar seekBarProgress;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textViewProgress;

  @NonNull
  public final AutoCompleteTextView workNameET;

  /**
   * Private; the thirteen arguments arrive only from bind, after each was checked for null, so
   * every field is non-null.
   */
  private FragmentEditChapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonChoseFiles, @NonNull Button buttonImportChapter,
      @NonNull AutoCompleteTextView chapterNumber, @NonNull TextView chapterNumbertext,
      @NonNull ProgressBar checkWorkProgress, @NonNull ImageView checkedWorkImage,
      @NonNull LinearLayout inputsLay, @NonNull TextView persentTextView,
      @NonNull ProgressBar progressBar2, @NonNull SeekBar seekBarProgress,
      @NonNull TextView textView9, @NonNull TextView textViewProgress,
      @NonNull AutoCompleteTextView workNameET) {
    this.rootView = rootView;
    this.buttonChoseFiles = buttonChoseFiles;
    this.buttonImportChapter = buttonImportChapter;
    this.chapterNumber = chapterNumber;
    this.chapterNumbertext = chapterNumbertext;
    this.checkWorkProgress = checkWorkProgress;
    this.checkedWorkImage = checkedWorkImage;
    this.inputsLay = inputsLay;
    this.persentTextView = persentTextView;
    this.progressBar2 = progressBar2;
    this.seekBarProgress = seekBarProgress;
    this.textView9 = textView9;
    this.textViewProgress = textViewProgress;
    this.workNameET = workNameET;
  }

  /**
   * Returns ConstraintLayout instead of View, so callers can use ConstraintLayout methods without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params to the inflated root; attachToRoot is
    // false so the layout root is returned, and addView then adds it to the parent if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditChapterBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Lookups follow field order: if both buttonChoseFiles and workNameET were missing, the
      // message would name buttonChoseFiles because it is checked first.
      id = R.id.buttonChoseFiles;
      Button buttonChoseFiles = ViewBindings.findChildViewById(rootView, id);
      if (buttonChoseFiles == null) {
        break missingId;
      }

      id = R.id.buttonImportChapter;
      Button buttonImportChapter = ViewBindings.findChildViewById(rootView, id);
      if (buttonImportChapter == null) {
        break missingId;
      }

      id = R.id.chapterNumber;
      AutoCompleteTextView chapterNumber = ViewBindings.findChildViewById(rootView, id);
      if (chapterNumber == null) {
        break missingId;
      }

      id = R.id.chapterNumbertext;
      TextView chapterNumbertext = ViewBindings.findChildViewById(rootView, id);
      if (chapterNumbertext == null) {
        break missingId;
      }

      id = R.id.checkWorkProgress;
      ProgressBar checkWorkProgress = ViewBindings.findChildViewById(rootView, id);
      if (checkWorkProgress == null) {
        break missingId;
      }

      id = R.id.checkedWorkImage;
      ImageView checkedWorkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkedWorkImage == null) {
        break missingId;
      }

      id = R.id.inputsLay;
      LinearLayout inputsLay = ViewBindings.findChildViewById(rootView, id);
      if (inputsLay == null) {
        break missingId;
      }

      id = R.id.persentTextView;
      TextView persentTextView = ViewBindings.findChildViewById(rootView, id);
      if (persentTextView == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // The generic lookup result is cast to SeekBar, so a view of another type under this ID
      // throws ClassCastException rather than breaking out of the block.
      id = R.id.seekBarProgress;
      SeekBar seekBarProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekBarProgress == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textViewProgress;
      TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgress == null) {
        break missingId;
      }

      id = R.id.workNameET;
      AutoCompleteTextView workNameET = ViewBindings.findChildViewById(rootView, id);
      if (workNameET == null) {
        break missingId;
      }

      return new FragmentEditChapterBinding((ConstraintLayout) rootView, buttonChoseFiles,
          buttonImportChapter, chapterNumber, chapterNumbertext, checkWorkProgress,
          checkedWorkImage, inputsLay, persentTextView, progressBar2, seekBarProgress, textView9,
          textViewProgress, workNameET);
    }
    // id still holds the ID from the failed step because it is set before each lookup;
    // getResourceName converts it to its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
