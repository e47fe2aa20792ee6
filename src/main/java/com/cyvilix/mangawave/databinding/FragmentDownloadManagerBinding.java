/*
 * Binds the fragment_download_manager layout, a ConstraintLayout root with one RecyclerView under
 * ID downloadManagerRv, to typed fields. Callers either go through one of the two inflate
 * overloads, both ending in bind, or call bind on a view they already inflated. bind throws a
 * NullPointerException naming the ID when the RecyclerView is missing.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class FragmentDownloadManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView downloadManagerRv;

  private FragmentDownloadManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView downloadManagerRv) {
    this.rootView = rootView;
    this.downloadManagerRv = downloadManagerRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the XML root's layout params are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_download_manager, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadManagerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // With a single lookup, the only ID that can be reported as missing is downloadManagerRv.
      id = R.id.downloadManagerRv;
      RecyclerView downloadManagerRv = ViewBindings.findChildViewById(rootView, id);
      if (downloadManagerRv == null) {
        break missingId;
      }

      return new FragmentDownloadManagerBinding((ConstraintLayout) rootView, downloadManagerRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
