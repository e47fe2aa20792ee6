/*
 * Ties the notifications screen layout to typed references for its list, progress indicators,
 * retry button, text, images and state containers, so callers reach them without repeated lookups.
 * Both inflate overloads end in bind, which resolves each child by id in a fixed order and only
 * then hands them all to the private constructor. A binding exists only when every required view
 * was found. The first id that cannot be found stops binding with a NullPointerException naming
 * that resource. The instance holds only final references into the inflated hierarchy.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that bind also stores in
   * parrentLay.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyErr;

  @NonNull
  public final LinearLayout errorInternetLay;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView811;

  @NonNull
  public final RecyclerView listMangaRVLastUpdates;

  @NonNull
  public final ProgressBar loadAllWorksProgress;

  @NonNull
  public final LinearLayout loginFirst;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * one object.
   */
  @NonNull
  public final ConstraintLayout parrentLay;

  @NonNull
  public final FrameLayout progressBarLoadMore;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView422;

  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyErr, @NonNull LinearLayout errorInternetLay,
      @NonNull ImageView imageView6, @NonNull ImageView imageView8, @NonNull ImageView imageView811,
      @NonNull RecyclerView listMangaRVLastUpdates, @NonNull ProgressBar loadAllWorksProgress,
      @NonNull LinearLayout loginFirst, @NonNull ConstraintLayout parrentLay,
      @NonNull FrameLayout progressBarLoadMore, @NonNull Button retryButton,
      @NonNull TextView textView41, @NonNull TextView textView42, @NonNull TextView textView422) {
    this.rootView = rootView;
    this.emptyErr = emptyErr;
    this.errorInternetLay = errorInternetLay;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.imageView811 = imageView811;
    this.listMangaRVLastUpdates = listMangaRVLastUpdates;
    this.loadAllWorksProgress = loadAllWorksProgress;
    this.loginFirst = loginFirst;
    this.parrentLay = parrentLay;
    this.progressBarLoadMore = progressBarLoadMore;
    this.retryButton = retryButton;
    this.textView41 = textView41;
    this.textView42 = textView42;
    this.textView422 = textView422;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a parent, and nothing is
    // attached; the caller must add the root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply the root's layout params while
    // still returning the layout's own root, not the parent, which bind needs; attaching is done
    // explicitly below.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried,
    // skipping the return; e.g. if emptyErr and errorInternetLay are found but imageView6 is not,
    // id is R.id.imageView6 when control reaches the throw.
    missingId: {
      id = R.id.emptyErr;
      LinearLayout emptyErr = ViewBindings.findChildViewById(rootView, id);
      if (emptyErr == null) {
        break missingId;
      }

      id = R.id.errorInternetLay;
      LinearLayout errorInternetLay = ViewBindings.findChildViewById(rootView, id);
      if (errorInternetLay == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView811;
      ImageView imageView811 = ViewBindings.findChildViewById(rootView, id);
      if (imageView811 == null) {
        break missingId;
      }

      id = R.id.listMangaRVLastUpdates;
      RecyclerView listMangaRVLastUpdates = ViewBindings.findChildViewById(rootView, id);
      if (listMangaRVLastUpdates == null) {
        break missingId;
      }

      id = R.id.loadAllWorksProgress;
      ProgressBar loadAllWorksProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadAllWorksProgress == null) {
        break missingId;
      }

      id = R.id.loginFirst;
      LinearLayout loginFirst = ViewBindings.findChildViewById(rootView, id);
      if (loginFirst == null) {
        break missingId;
      }

      // No lookup or break is needed here; a root that is not a ConstraintLayout fails with
      // ClassCastException at this cast instead of the NullPointerException below.
      ConstraintLayout parrentLay = (ConstraintLayout) rootView;

      id = R.id.progressBarLoadMore;
      FrameLayout progressBarLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoadMore == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView42;
      TextView textView42 = ViewBindings.findChildViewById(rootView, id);
      if (textView42 == null) {
        break missingId;
      }

      id = R.id.textView422;
      TextView textView422 = ViewBindings.findChildViewById(rootView, id);
      if (textView422 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView, emptyErr,
          errorInternetLay, imageView6, imageView8, imageView811, listMangaRVLastUpdates,
          loadAllWorksProgress, loginFirst, parrentLay, progressBarLoadMore, retryButton,
          textView41, textView42, textView422);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
