/*
 * Binds fragment_image_expand. inflate builds the tree from the layout, and bind looks up a
 * PhotoView and a ProgressBar by id beneath the ConstraintLayout root, passing both with the root
 * to the private constructor. A missing view ends bind with a NullPointerException naming its
 * resource.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.cyvilix.mangawave.R;

public final class FragmentImageExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Image view from the PhotoView library, an ImageView that supports pinch zoom.
   */
  @NonNull
  public final PhotoView expandImg;

  @NonNull
  public final ProgressBar progressBar12;

  private FragmentImageExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView expandImg, @NonNull ProgressBar progressBar12) {
    this.rootView = rootView;
    this.expandImg = expandImg;
    this.progressBar12 = progressBar12;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageExpandBinding bind(@NonNull View rootView) {
    int id;
    // expandImg is searched first, so when both views are missing only expandImg is reported.
    missingId: {
      id = R.id.expandImg;
      PhotoView expandImg = ViewBindings.findChildViewById(rootView, id);
      if (expandImg == null) {
        break missingId;
      }

      id = R.id.progressBar12;
      ProgressBar progressBar12 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar12 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentImageExpandBinding((ConstraintLayout) rootView, expandImg, progressBar12);
    }
    // id now holds R.id.expandImg or R.id.progressBar12, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
