/*
 * Inflates or wraps the item_list_content layout, holding its LinearLayout root and two TextViews.
 * inflate passes the new view to bind, which looks up both TextViews by id and throws
 * NullPointerException naming the first one absent.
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

import com.cyvilix.mangawave.R;

public final class ItemListContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView idText;

  private ItemListContentBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull TextView idText) {
    this.rootView = rootView;
    this.content = content;
    this.idText = idText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds to parent only when attachToParent is true, in which case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.item_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The layout id id_text is held in the field idText; if content is missing this lookup never
      // runs.
      id = R.id.id_text;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      // Both lookups succeeded; a root that is not a LinearLayout throws ClassCastException here.
      return new ItemListContentBinding((LinearLayout) rootView, content, idText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
