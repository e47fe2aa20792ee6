/*
 * Gives typed access to the tool_bar_for_infos layout: a ConstraintLayout root holding a required
 * toolbarInfos Toolbar. Both inflate overloads lead into bind. bind looks the toolbar up by id and
 * either returns an instance or throws NullPointerException naming the missing id.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class ToolBarForInfosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbarInfos;

  private ToolBarForInfosBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar toolbarInfos) {
    this.rootView = rootView;
    this.toolbarInfos = toolbarInfos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBarForInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBarForInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and attachToParent is applied by hand
    // afterwards. parent is still passed so the root gets layout params that fit that parent.
    View root = inflater.inflate(R.layout.tool_bar_for_infos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBarForInfosBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block reaches the error path with id still holding the failed
    // lookup, and its resource name goes into the message.
    missingId: {
      id = R.id.toolbarInfos;
      Toolbar toolbarInfos = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInfos == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root view throws
      // ClassCastException.
      return new ToolBarForInfosBinding((ConstraintLayout) rootView, toolbarInfos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
