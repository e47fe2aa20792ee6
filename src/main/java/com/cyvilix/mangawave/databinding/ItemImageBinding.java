/*
 * Inflates or wraps the item_image layout and holds typed references to its RelativeLayout root
 * and child views, among them a SubsamplingScaleImageView. inflate builds the view tree and passes
 * it to bind, which finds seven children by id in alphabetical order of id name and throws
 * NullPointerException naming the first one absent. relativeLayImage is taken from the root itself
 * rather than looked up, so it and getRoot return the same object.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cyvilix.mangawave.R;

public final class ItemImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout errorLay;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final LinearLayout linearLayNa;

  @NonNull
  public final SubsamplingScaleImageView photoViewCh;

  @NonNull
  public final TextView progressTextView;

  /**
   * Always the same object as rootView; bind fills it from the root, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout relativeLayImage;

  @NonNull
  public final TextView retryTextView;

  @NonNull
  public final TextView textView24;

  private ItemImageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout errorLay,
      @NonNull ImageView imageView12, @NonNull LinearLayout linearLayNa,
      @NonNull SubsamplingScaleImageView photoViewCh, @NonNull TextView progressTextView,
      @NonNull RelativeLayout relativeLayImage, @NonNull TextView retryTextView,
      @NonNull TextView textView24) {
    this.rootView = rootView;
    this.errorLay = errorLay;
    this.imageView12 = imageView12;
    this.linearLayNa = linearLayNa;
    this.photoViewCh = photoViewCh;
    this.progressTextView = progressTextView;
    this.relativeLayImage = relativeLayImage;
    this.retryTextView = retryTextView;
    this.textView24 = textView24;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build fitting layout params without attaching; addView then
    // attaches only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break here carries the failing id to the throw after the
    // block.
    missingId: {
      id = R.id.errorLay;
      LinearLayout errorLay = ViewBindings.findChildViewById(rootView, id);
      if (errorLay == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.linearLayNa;
      LinearLayout linearLayNa = ViewBindings.findChildViewById(rootView, id);
      if (linearLayNa == null) {
        break missingId;
      }

      id = R.id.photoViewCh;
      // findChildViewById is generic, so the cast to SubsamplingScaleImageView happens at this
      // assignment; a view of another class under this id throws ClassCastException rather than
      // breaking out.
      SubsamplingScaleImageView photoViewCh = ViewBindings.findChildViewById(rootView, id);
      if (photoViewCh == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      // The root cast needs no lookup and does not touch id; a root that is not a RelativeLayout
      // throws ClassCastException here, after the first five lookups have already run.
      RelativeLayout relativeLayImage = (RelativeLayout) rootView;

      id = R.id.retryTextView;
      TextView retryTextView = ViewBindings.findChildViewById(rootView, id);
      if (retryTextView == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new ItemImageBinding((RelativeLayout) rootView, errorLay, imageView12, linearLayNa,
          photoViewCh, progressTextView, relativeLayImage, retryTextView, textView24);
    }
    // getResourceName turns the numeric id into its full name, such as
    // com.cyvilix.mangawave:id/retryTextView, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
