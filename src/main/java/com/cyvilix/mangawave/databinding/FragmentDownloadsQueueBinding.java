/*
 * Binds the fragment_downloads_queue layout, a ConstraintLayout root with a TextView, a
 * RecyclerView and a Material FloatingActionButton, to typed final fields. The inflate overloads
 * inflate the layout and pass its root to bind. bind looks up the three views by ID in the order
 * downloadOnGoing, downloadsQueueRecyclerView, startOrResumeButton. It returns a binding only when
 * all three exist, and otherwise throws a NullPointerException naming the first ID missing in that
 * order.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvilix.mangawave.R;

public final class FragmentDownloadsQueueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView downloadOnGoing;

  @NonNull
  public final RecyclerView downloadsQueueRecyclerView;

  /**
   * Typed as the Material FloatingActionButton, so the view with this ID must be that class or a
   * subclass, or the cast on the lookup result fails.
   */
  @NonNull
  public final FloatingActionButton startOrResumeButton;

  private FragmentDownloadsQueueBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView downloadOnGoing, @NonNull RecyclerView downloadsQueueRecyclerView,
      @NonNull FloatingActionButton startOrResumeButton) {
    this.rootView = rootView;
    this.downloadOnGoing = downloadOnGoing;
    this.downloadsQueueRecyclerView = downloadsQueueRecyclerView;
    this.startOrResumeButton = startOrResumeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadsQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadsQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; if it were true, LayoutInflater
    // would return the parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_downloads_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadsQueueBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.downloadOnGoing;
      TextView downloadOnGoing = ViewBindings.findChildViewById(rootView, id);
      if (downloadOnGoing == null) {
        break missingId;
      }

      id = R.id.downloadsQueueRecyclerView;
      RecyclerView downloadsQueueRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (downloadsQueueRecyclerView == null) {
        break missingId;
      }

      id = R.id.startOrResumeButton;
      FloatingActionButton startOrResumeButton = ViewBindings.findChildViewById(rootView, id);
      if (startOrResumeButton == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root cast requires a ConstraintLayout at
      // the top of the layout.
      return new FragmentDownloadsQueueBinding((ConstraintLayout) rootView, downloadOnGoing,
          downloadsQueueRecyclerView, startOrResumeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
