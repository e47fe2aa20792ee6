/*
 * Binds the views of the fragment_gold layout to typed fields. inflate builds the view tree from
 * the layout and hands its root to bind. bind looks up each required child by id and passes them
 * all, with the root, to the private constructor. The constructor is private, so a binding comes
 * only from inflate or bind, and bind either returns an object with all 21 child fields set or
 * throws. The fields never change after construction.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class FragmentGoldBinding implements ViewBinding {
  /**
   * Top of the inflated tree, which must be a NestedScrollView; it is returned by getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field holds the child view whose id in fragment_gold has the same name as the
   * field, already cast to the type declared here.
   */
  @NonNull
  public final ImageView imag6eViewr3;

  @NonNull
  public final ImageView imageV6iewr3;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageViewr1;

  @NonNull
  public final ImageView imageViewr3;

  @NonNull
  public final ImageView minus;

  @NonNull
  public final TextView monthSub;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final TextView text6Viewt;

  @NonNull
  public final TextView textVi6ewtt13;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textViewt;

  @NonNull
  public final TextView textViewtt1;

  @NonNull
  public final TextView textViewtt13;

  @NonNull
  public final TextView textViewtt163;

  @NonNull
  public final TextView textViewtt3;

  @NonNull
  public final Button upgradeButton;

  /**
   * Only bind calls this, once every view is found. Many parameters share a type, so a swapped
   * argument in bind's return still compiles but puts the wrong view in a field.
   */
  private FragmentGoldBinding(@NonNull NestedScrollView rootView, @NonNull ImageView imag6eViewr3,
      @NonNull ImageView imageV6iewr3, @NonNull ImageView imageView10,
      @NonNull ImageView imageView11, @NonNull ImageView imageViewr1,
      @NonNull ImageView imageViewr3, @NonNull ImageView minus, @NonNull TextView monthSub,
      @NonNull ImageView plus, @NonNull TextView text6Viewt, @NonNull TextView textVi6ewtt13,
      @NonNull TextView textView43, @NonNull TextView textView44, @NonNull TextView textView45,
      @NonNull TextView textView6, @NonNull TextView textViewt, @NonNull TextView textViewtt1,
      @NonNull TextView textViewtt13, @NonNull TextView textViewtt163, @NonNull TextView textViewtt3,
      @NonNull Button upgradeButton) {
    this.rootView = rootView;
    this.imag6eViewr3 = imag6eViewr3;
    this.imageV6iewr3 = imageV6iewr3;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageViewr1 = imageViewr1;
    this.imageViewr3 = imageViewr3;
    this.minus = minus;
    this.monthSub = monthSub;
    this.plus = plus;
    this.text6Viewt = text6Viewt;
    this.textVi6ewtt13 = textVi6ewtt13;
    this.textView43 = textView43;
    this.textView44 = textView44;
    this.textView45 = textView45;
    this.textView6 = textView6;
    this.textViewt = textViewt;
    this.textViewtt1 = textViewtt1;
    this.textViewtt13 = textViewtt13;
    this.textViewtt163 = textViewtt163;
    this.textViewtt3 = textViewtt3;
    this.upgradeButton = upgradeButton;
  }

  /**
   * Narrows the ViewBinding return type so callers get the NestedScrollView without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent, so the root gets no layout parameters from a container and is not attached; the
   * caller adds getRoot() wherever it needs it.
   */
  @NonNull
  public static FragmentGoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is called on it.
   */
  @NonNull
  public static FragmentGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater size the root's layout parameters
    // for parent. It also makes inflate return the layout's own root rather than parent, which is
    // what bind needs; any attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_gold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoldBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives a break: it holds the id of
    // whichever lookup came back null.
    int id;
    // Each step sets id, searches, and breaks out on null, so reaching the return means every
    // child was found. A break skips the remaining lookups, so only the first missing view in this
    // order is reported.
    missingId: {
      id = R.id.imag6eViewr3;
      // The ImageView type comes from the variable. A view with this id but another type fails
      // with ClassCastException, not with the missing-view message.
      ImageView imag6eViewr3 = ViewBindings.findChildViewById(rootView, id);
      if (imag6eViewr3 == null) {
        break missingId;
      }

      id = R.id.imageV6iewr3;
      ImageView imageV6iewr3 = ViewBindings.findChildViewById(rootView, id);
      if (imageV6iewr3 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageViewr1;
      ImageView imageViewr1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewr1 == null) {
        break missingId;
      }

      id = R.id.imageViewr3;
      ImageView imageViewr3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewr3 == null) {
        break missingId;
      }

      id = R.id.minus;
      ImageView minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.monthSub;
      TextView monthSub = ViewBindings.findChildViewById(rootView, id);
      if (monthSub == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.text6Viewt;
      TextView text6Viewt = ViewBindings.findChildViewById(rootView, id);
      if (text6Viewt == null) {
        break missingId;
      }

      id = R.id.textVi6ewtt13;
      TextView textVi6ewtt13 = ViewBindings.findChildViewById(rootView, id);
      if (textVi6ewtt13 == null) {
        break missingId;
      }

      // Example: if fragment_gold lacked textView43, the eleven lookups before it succeed and id
      // is left as R.id.textView43. The break then jumps past the return, the message names
      // textView43, and textView44 onward are never searched.
      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.textView45;
      TextView textView45 = ViewBindings.findChildViewById(rootView, id);
      if (textView45 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textViewt;
      TextView textViewt = ViewBindings.findChildViewById(rootView, id);
      if (textViewt == null) {
        break missingId;
      }

      id = R.id.textViewtt1;
      TextView textViewtt1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewtt1 == null) {
        break missingId;
      }

      id = R.id.textViewtt13;
      TextView textViewtt13 = ViewBindings.findChildViewById(rootView, id);
      if (textViewtt13 == null) {
        break missingId;
      }

      id = R.id.textViewtt163;
      TextView textViewtt163 = ViewBindings.findChildViewById(rootView, id);
      if (textViewtt163 == null) {
        break missingId;
      }

      id = R.id.textViewtt3;
      TextView textViewtt3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewtt3 == null) {
        break missingId;
      }

      id = R.id.upgradeButton;
      Button upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // No lookup checks the root's type, so a root that is not a NestedScrollView fails here with
      // ClassCastException even when every child was found.
      return new FragmentGoldBinding((NestedScrollView) rootView, imag6eViewr3, imageV6iewr3,
          imageView10, imageView11, imageViewr1, imageViewr3, minus, monthSub, plus, text6Viewt,
          textVi6ewtt13, textView43, textView44, textView45, textView6, textViewt, textViewtt1,
          textViewtt13, textViewtt163, textViewtt3, upgradeButton);
    }
    // Turns the numeric id into its resource name, e.g. "com.cyvilix.mangawave:id/upgradeButton", so
    // the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
