/*
 * Holds typed references to the views of the nav_header_nav_bar layout, so callers reach them as
 * fields instead of repeated id lookups. Both inflate methods build the view tree and hand its
 * root to bind. bind casts the root, finds six child views by id and passes them all to the
 * private constructor. If any child id is absent, bind throws with the name of the first missing
 * id in lookup order, so an instance only exists when every field is set.
 */
package com.cyvilix.mangawave.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

/** A view binding allows you to easily write code that interacts with your views. */
@SuppressWarnings("UnnecessaryInitCause")
public final class NavHeaderNavBarBinding implements ViewBinding {
  /**
   * Same object as bgNavBarLayOut; getRoot returns it to satisfy ViewBinding.
   */
  @NonNull private final ConstraintLayout rootView;

  /** The root view of the layout. */
  @NonNull public final ConstraintLayout bgNavBarLayOut;

  @NonNull public final TextView coinsTv;

  @NonNull public final TextView emailNavTv;

  @NonNull public final ImageView imageView24;

  @NonNull public final ProgressBar loadNavInfoProgress;

  @NonNull public final ShapeableImageView teamAvatar;

  @NonNull public final TextView userNameNav;

  /**
   * Private so instances come only from bind, which has already checked every argument.
   */
  private NavHeaderNavBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgNavBarLayOut, @NonNull TextView coinsTv,
      @NonNull TextView emailNavTv, @NonNull ImageView imageView24,
      @NonNull ProgressBar loadNavInfoProgress, @NonNull ShapeableImageView teamAvatar,
      @NonNull TextView userNameNav) {
    this.rootView = rootView;
    this.bgNavBarLayOut = bgNavBarLayOut;
    this.coinsTv = coinsTv;
    this.emailNavTv = emailNavTv;
    this.imageView24 = imageView24;
    this.loadNavInfoProgress = loadNavInfoProgress;
    this.teamAvatar = teamAvatar;
    this.userNameNav = userNameNav;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link NavHeaderNavBarBinding } from a {@code nav_header_nav_bar} layout
   * file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static NavHeaderNavBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive the root's layout params from.
    return inflate(inflater, null, false);
  }

  /** Inflates {@link NavHeaderNavBarBinding } from a {@code nav_header_nav_bar} layout
   * file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static NavHeaderNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater would then return parent
    // instead of the new root, and bind needs the root.
    View root = inflater.inflate(R.layout.nav_header_nav_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the provided {@code root} view to a new instance of {@link
   * NavHeaderNavBarBinding }. */
  @NonNull
  public static NavHeaderNavBarBinding bind(@NonNull View rootView) {
    // Written before each lookup so that, after a break, it still names the view that was not
    // found.
    int id;
    missingId: {
      // Casts the root itself; a root of another type fails here with ClassCastException, before
      // any child lookup runs.
      ConstraintLayout bgNavBarLayOut = (ConstraintLayout) rootView;

      id = R.id.coinsTv;
      TextView coinsTv = ViewBindings.findChildViewById(rootView, id);
      if (coinsTv == null) {
        break missingId;
      }

      id = R.id.emailNavTv;
      TextView emailNavTv = ViewBindings.findChildViewById(rootView, id);
      if (emailNavTv == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView imageView24 = ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.loadNavInfoProgress;
      ProgressBar loadNavInfoProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadNavInfoProgress == null) {
        break missingId;
      }

      id = R.id.teamAvatar;
      ShapeableImageView teamAvatar = ViewBindings.findChildViewById(rootView, id);
      if (teamAvatar == null) {
        break missingId;
      }

      id = R.id.userNameNav;
      TextView userNameNav = ViewBindings.findChildViewById(rootView, id);
      if (userNameNav == null) {
        break missingId;
      }

      return new NavHeaderNavBarBinding((ConstraintLayout) rootView, bgNavBarLayOut, coinsTv,
          emailNavTv, imageView24, loadNavInfoProgress, teamAvatar, userNameNav);
    }
    // Example: if emailNavTv is absent, coinsTv is found, the second lookup breaks with id =
    // R.id.emailNavTv, and getResourceName turns that int into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
