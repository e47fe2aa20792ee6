/*
 * Binds the fragment_home layout. inflate builds the tree and passes its root to bind. bind looks
 * up ten child views by id, takes the root itself as parrentLay, and hands everything to the
 * private constructor. A missing child stops the lookups and throws, so a returned binding has
 * every field set.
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

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Same object as parrentLay; getRoot returns it.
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
  public final RecyclerView listMangaRVLastUpdates;

  @NonNull
  public final ProgressBar loadAllWorksProgress;

  /**
   * Not a looked-up child but the root layout itself, so this and getRoot() are the same
   * ConstraintLayout.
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

  /**
   * Receives rootView twice, as the root and as parrentLay. The arguments of equal type (two
   * LinearLayouts, two ImageViews, two TextViews) must stay in the order bind passes them.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout emptyErr,
      @NonNull LinearLayout errorInternetLay, @NonNull ImageView imageView6,
      @NonNull ImageView imageView8, @NonNull RecyclerView listMangaRVLastUpdates,
      @NonNull ProgressBar loadAllWorksProgress, @NonNull ConstraintLayout parrentLay,
      @NonNull FrameLayout progressBarLoadMore, @NonNull Button retryButton,
      @NonNull TextView textView41, @NonNull TextView textView42) {
    this.rootView = rootView;
    this.emptyErr = emptyErr;
    this.errorInternetLay = errorInternetLay;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.listMangaRVLastUpdates = listMangaRVLastUpdates;
    this.loadAllWorksProgress = loadAllWorksProgress;
    this.parrentLay = parrentLay;
    this.progressBarLoadMore = progressBarLoadMore;
    this.retryButton = retryButton;
    this.textView41 = textView41;
    this.textView42 = textView42;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than parent, while
    // parent still supplies layout parameters; any attaching happens just below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break out of this block it names the missing view;
    // lookups after that one do not run.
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

      // The root is taken directly instead of searched for. A root that is not a ConstraintLayout
      // fails here with ClassCastException before the remaining children are checked.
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

      // This cast of rootView repeats the one made for parrentLay, so it cannot fail once that one
      // passed.
      return new FragmentHomeBinding((ConstraintLayout) rootView, emptyErr, errorInternetLay,
          imageView6, imageView8, listMangaRVLastUpdates, loadAllWorksProgress, parrentLay,
          progressBarLoadMore, retryButton, textView41, textView42);
    }
    // The resource name, e.g. "com.cyvilix.mangawave:id/retryButton", makes the failure message name
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
