/*
 * Binds the loading_ads_lay layout, a CardView root with a single ProgressBar child. inflate
 * builds the tree and calls bind, which looks up that child and either returns the holder or
 * throws naming the missing id.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class LoadingAdsLayBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ProgressBar progressBar3;

  private LoadingAdsLayBinding(@NonNull CardView rootView, @NonNull ProgressBar progressBar3) {
    this.rootView = rootView;
    this.progressBar3 = progressBar3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingAdsLayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingAdsLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.loading_ads_lay, parent, false);
    // A true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingAdsLayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.progressBar3;
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a CardView.
      return new LoadingAdsLayBinding((CardView) rootView, progressBar3);
    }
    // Produces a name such as com.cyvilix.mangawave:id/progressBar3 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
