/*
 * Binds the fragment_download_list layout, a ConstraintLayout root with one RecyclerView under ID
 * noInRv. Both inflate overloads hand the inflated root to bind, which returns a binding only if
 * that RecyclerView is found and otherwise throws a NullPointerException carrying the ID's
 * resource name.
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

public final class FragmentDownloadListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView noInRv;

  private FragmentDownloadListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView noInRv) {
    this.rootView = rootView;
    this.noInRv = noInRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that bind receives the layout root, not the parent; attaching
    // is done separately by addView when requested.
    View root = inflater.inflate(R.layout.fragment_download_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.noInRv;
      RecyclerView noInRv = ViewBindings.findChildViewById(rootView, id);
      if (noInRv == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a ConstraintLayout; anything else throws
      // ClassCastException.
      return new FragmentDownloadListBinding((ConstraintLayout) rootView, noInRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
