/*
 * Binds the fragment_work_list6 layout, whose root must be a ConstraintLayout, to one RecyclerView
 * field and one ProgressBar field. inflate builds the tree and passes its root to bind. bind
 * throws if either view is absent, so both fields of a returned instance are non-null.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class FragmentWorkList6Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listMangaRV6;

  @NonNull
  public final ProgressBar loadAllWorksProgress6;

  private FragmentWorkList6Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listMangaRV6, @NonNull ProgressBar loadAllWorksProgress6) {
    this.rootView = rootView;
    this.listMangaRV6 = listMangaRV6;
    this.loadAllWorksProgress6 = loadAllWorksProgress6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkList6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkList6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root, not parent. If attachToParent
    // is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_work_list6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkList6Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If listMangaRV6 is found but loadAllWorksProgress6 is not, id still holds
    // R.id.loadAllWorksProgress6 when the break fires, so the message names that id.
    missingId: {
      id = R.id.listMangaRV6;
      RecyclerView listMangaRV6 = ViewBindings.findChildViewById(rootView, id);
      if (listMangaRV6 == null) {
        break missingId;
      }

      id = R.id.loadAllWorksProgress6;
      ProgressBar loadAllWorksProgress6 = ViewBindings.findChildViewById(rootView, id);
      if (loadAllWorksProgress6 == null) {
        break missingId;
      }

      // This cast is reached only after both lookups succeed; a root of another type then throws
      // ClassCastException.
      return new FragmentWorkList6Binding((ConstraintLayout) rootView, listMangaRV6,
          loadAllWorksProgress6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
