/*
 * Binds the item_preview_image layout, a LinearLayout with an info text and a
 * SubsamplingScaleImageView, to typed fields. inflate builds the layout and hands its root to
 * bind, which requires both children and throws on the first one it cannot find. Callers can also
 * pass an already inflated root straight to bind.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cyvilix.mangawave.R;

public final class ItemPreviewImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imageInfo;

  @NonNull
  public final SubsamplingScaleImageView previewImageView;

  /**
   * Reachable only from bind, after both children have been found.
   */
  private ItemPreviewImageBinding(@NonNull LinearLayout rootView, @NonNull TextView imageInfo,
      @NonNull SubsamplingScaleImageView previewImageView) {
    this.rootView = rootView;
    this.imageInfo = imageInfo;
    this.previewImageView = previewImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned row is detached and the caller must place
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and uses parent only for layout params; attachToParent true also requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreviewImageBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    missingId: {
      // imageInfo is checked before previewImageView, so if both are absent, the error names
      // imageInfo.
      id = R.id.imageInfo;
      TextView imageInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageInfo == null) {
        break missingId;
      }

      id = R.id.previewImageView;
      SubsamplingScaleImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise a ClassCastException is
      // thrown after both lookups succeed.
      return new ItemPreviewImageBinding((LinearLayout) rootView, imageInfo, previewImageView);
    }
    // id holds previewImageView's id only if imageInfo was found and previewImageView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
