/*
 * Gives typed access to the views of the level_up layout, whose root is a LinearLayout with an
 * image, a progress bar and six text views. inflate inflates the layout and calls bind. bind
 * resolves the eight children by id in a fixed order and builds the binding through the private
 * constructor. A missing child ends bind with a NullPointerException naming that id, so a returned
 * binding holds no null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/**
 * Unlike the card layouts, no public field here refers to the root; getRoot is the way to reach
 * the LinearLayout.
 */
public final class LevelUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView29;

  @NonNull
  public final ProgressBar progressBar14;

  @NonNull
  public final TextView textView78;

  @NonNull
  public final TextView textView85;

  @NonNull
  public final TextView textView92;

  @NonNull
  public final TextView textView93;

  @NonNull
  public final TextView textView94;

  @NonNull
  public final TextView textView95;

  private LevelUpBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView29,
      @NonNull ProgressBar progressBar14, @NonNull TextView textView78,
      @NonNull TextView textView85, @NonNull TextView textView92, @NonNull TextView textView93,
      @NonNull TextView textView94, @NonNull TextView textView95) {
    this.rootView = rootView;
    this.imageView29 = imageView29;
    this.progressBar14 = progressBar14;
    this.textView78 = textView78;
    this.textView85 = textView85;
    this.textView92 = textView92;
    this.textView93 = textView93;
    this.textView94 = textView94;
    this.textView95 = textView95;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must attach getRoot() and supply layout parameters
   * where needed.
   */
  @NonNull
  public static LevelUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is handed to the inflater only for layout parameters. Attaching is left to the
    // addView call, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.level_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as its root is a LinearLayout with all eight
   * ids below it. Each lookup assigns id first, so if textView85 and textView94 are both absent,
   * bind stops at textView85 and reports that one.
   */
  @NonNull
  public static LevelUpBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.imageView29;
      ImageView imageView29 = ViewBindings.findChildViewById(rootView, id);
      if (imageView29 == null) {
        break missingId;
      }

      id = R.id.progressBar14;
      ProgressBar progressBar14 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar14 == null) {
        break missingId;
      }

      id = R.id.textView78;
      TextView textView78 = ViewBindings.findChildViewById(rootView, id);
      if (textView78 == null) {
        break missingId;
      }

      id = R.id.textView85;
      TextView textView85 = ViewBindings.findChildViewById(rootView, id);
      if (textView85 == null) {
        break missingId;
      }

      id = R.id.textView92;
      TextView textView92 = ViewBindings.findChildViewById(rootView, id);
      if (textView92 == null) {
        break missingId;
      }

      id = R.id.textView93;
      TextView textView93 = ViewBindings.findChildViewById(rootView, id);
      if (textView93 == null) {
        break missingId;
      }

      id = R.id.textView94;
      TextView textView94 = ViewBindings.findChildViewById(rootView, id);
      if (textView94 == null) {
        break missingId;
      }

      id = R.id.textView95;
      TextView textView95 = ViewBindings.findChildViewById(rootView, id);
      if (textView95 == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after all eight lookups succeed; a root of another type
      // throws ClassCastException here.
      return new LevelUpBinding((LinearLayout) rootView, imageView29, progressBar14, textView78,
          textView85, textView92, textView93, textView94, textView95);
    }
    // getResourceName gives the full "package:id/name" string, e.g.
    // "com.cyvilix.mangawave:id/textView92".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so callers never receive a
    // half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
