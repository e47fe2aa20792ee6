package com.cyvilix.mangawave.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/** A view binding allows you to easily write code that interacts with your views. */
@SuppressWarnings("UnnecessaryInitCause")
public final class PopupMentionListBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final ListView mentionListView;

  private PopupMentionListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView mentionListView) {
    this.rootView = rootView;
    this.mentionListView = mentionListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link PopupMentionListBinding } from a {@code popup_mention_list} layout file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static PopupMentionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link PopupMentionListBinding } from a {@code popup_mention_list} layout file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static PopupMentionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root. Attaching is done by
    // hand, so a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.popup_mention_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the provided {@code root} view to a new instance of {@link PopupMentionListBinding }. */
  @NonNull
  public static PopupMentionListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mentionListView;
      // The lookup returns null when no view below the root has this ID. A view with the ID that
      // is not a ListView throws ClassCastException on assignment instead.
      ListView mentionListView = ViewBindings.findChildViewById(rootView, id);
      if (mentionListView == null) {
        break missingId;
      }

      // The root's LinearLayout cast runs last, after the required child has been found.
      return new PopupMentionListBinding((LinearLayout) rootView, mentionListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
