/*
 * Exposes the views of the reward_choices layout, three buttons and four text views inside a
 * LinearLayout root, as public final fields. The inflate methods produce a detached root, attach
 * it afterwards only on request, and pass it to bind. bind finds the seven children by id, in
 * field order, before calling the private constructor. A missing child stops the lookups and leads
 * to a NullPointerException naming that id, so callers never receive a partly filled binding.
 */
package com.cyvilix.mangawave.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/** A view binding allows you to easily write code that interacts with your views. */
@SuppressWarnings("UnnecessaryInitCause")
public final class RewardChoicesBinding implements ViewBinding {
  /**
   * Not found by id; bind casts the given root to LinearLayout when building the instance.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final Button badgesBtn;

  @NonNull public final Button coinsBtn;

  @NonNull public final Button showAdBtn;

  @NonNull public final TextView textView80;

  @NonNull public final TextView textView82;

  @NonNull public final TextView textView83;

  @NonNull public final TextView textView84;

  private RewardChoicesBinding(@NonNull LinearLayout rootView, @NonNull Button badgesBtn,
      @NonNull Button coinsBtn, @NonNull Button showAdBtn, @NonNull TextView textView80,
      @NonNull TextView textView82, @NonNull TextView textView83, @NonNull TextView textView84) {
    this.rootView = rootView;
    this.badgesBtn = badgesBtn;
    this.coinsBtn = coinsBtn;
    this.showAdBtn = showAdBtn;
    this.textView80 = textView80;
    this.textView82 = textView82;
    this.textView83 = textView83;
    this.textView84 = textView84;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link RewardChoicesBinding } from a {@code reward_choices} layout file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static RewardChoicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  /** Inflates {@link RewardChoicesBinding } from a {@code reward_choices} layout file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static RewardChoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root, which bind needs, rather
    // than parent.
    View root = inflater.inflate(R.layout.reward_choices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the provided {@code root} view to a new instance of {@link RewardChoicesBinding }. */
  @NonNull
  public static RewardChoicesBinding bind(@NonNull View rootView) {
    // Set just before each lookup so that a break leaves the id of the missing view.
    int id;
    missingId: {
      id = R.id.badgesBtn;
      Button badgesBtn = ViewBindings.findChildViewById(rootView, id);
      if (badgesBtn == null) {
        break missingId;
      }

      id = R.id.coinsBtn;
      Button coinsBtn = ViewBindings.findChildViewById(rootView, id);
      if (coinsBtn == null) {
        break missingId;
      }

      id = R.id.showAdBtn;
      Button showAdBtn = ViewBindings.findChildViewById(rootView, id);
      if (showAdBtn == null) {
        break missingId;
      }

      id = R.id.textView80;
      TextView textView80 = ViewBindings.findChildViewById(rootView, id);
      if (textView80 == null) {
        break missingId;
      }

      id = R.id.textView82;
      TextView textView82 = ViewBindings.findChildViewById(rootView, id);
      if (textView82 == null) {
        break missingId;
      }

      id = R.id.textView83;
      TextView textView83 = ViewBindings.findChildViewById(rootView, id);
      if (textView83 == null) {
        break missingId;
      }

      id = R.id.textView84;
      TextView textView84 = ViewBindings.findChildViewById(rootView, id);
      if (textView84 == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type surfaces only when every child id was
      // found.
      return new RewardChoicesBinding((LinearLayout) rootView, badgesBtn, coinsBtn, showAdBtn,
          textView80, textView82, textView83, textView84);
    }
    // Example: with showAdBtn absent, badgesBtn and coinsBtn are found, the third lookup breaks
    // with id = R.id.showAdBtn, and the thrown message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
