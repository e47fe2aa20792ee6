/*
 * Wraps the inflated profile layout for another user in typed references to its avatar, cover and
 * badge images, name, description and creation-time text, back button, progress bar and nested
 * containers. Both inflate overloads end in bind, which looks up the fourteen child views by id in
 * a fixed order and constructs the binding only after all of them are found. The first id that
 * cannot be found stops bind with a NullPointerException carrying that resource's name, so a
 * partly filled binding is never returned. The NestedScrollView root is held privately and exposed
 * through getRoot.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

public final class FragmentOtherUsersProfileBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView aboutMeTextView;

  /**
   * Typed as the Material ShapeableImageView rather than plain ImageView, so callers can set its
   * shape appearance without casting.
   */
  @NonNull
  public final ShapeableImageView avatarProfile;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ImageView coverProfile;

  @NonNull
  public final TextView creatTime;

  @NonNull
  public final TextView descProfile;

  @NonNull
  public final ImageButton goBack;

  @NonNull
  public final ImageView imageBadges;

  @NonNull
  public final ProgressBar loadInfoPofileProgressBar;

  @NonNull
  public final ConstraintLayout mainLayoutProfileUp;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView76;

  @NonNull
  public final TextView userNameProfile;

  private FragmentOtherUsersProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView aboutMeTextView, @NonNull ShapeableImageView avatarProfile,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ImageView coverProfile, @NonNull TextView creatTime, @NonNull TextView descProfile,
      @NonNull ImageButton goBack, @NonNull ImageView imageBadges,
      @NonNull ProgressBar loadInfoPofileProgressBar, @NonNull ConstraintLayout mainLayoutProfileUp,
      @NonNull TextView textView10, @NonNull TextView textView76, @NonNull TextView userNameProfile) {
    this.rootView = rootView;
    this.aboutMeTextView = aboutMeTextView;
    this.avatarProfile = avatarProfile;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.coverProfile = coverProfile;
    this.creatTime = creatTime;
    this.descProfile = descProfile;
    this.goBack = goBack;
    this.imageBadges = imageBadges;
    this.loadInfoPofileProgressBar = loadInfoPofileProgressBar;
    this.mainLayoutProfileUp = mainLayoutProfileUp;
    this.textView10 = textView10;
    this.textView76 = textView76;
    this.userNameProfile = userNameProfile;
  }

  /**
   * Narrows the ViewBinding return type so callers get scroll methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtherUsersProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent-derived layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtherUsersProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching gives the root layout params from parent, yet returns the
    // layout's root itself, which bind must receive; attaching follows explicitly.
    View root = inflater.inflate(R.layout.fragment_other_users_profile, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtherUsersProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup breaks here with id holding the id just tried; e.g. if aboutMeTextView and
    // avatarProfile resolve but constraintLayout2 does not, id equals R.id.constraintLayout2 at
    // the throw.
    missingId: {
      id = R.id.aboutMeTextView;
      TextView aboutMeTextView = ViewBindings.findChildViewById(rootView, id);
      if (aboutMeTextView == null) {
        break missingId;
      }

      id = R.id.avatarProfile;
      ShapeableImageView avatarProfile = ViewBindings.findChildViewById(rootView, id);
      if (avatarProfile == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.coverProfile;
      ImageView coverProfile = ViewBindings.findChildViewById(rootView, id);
      if (coverProfile == null) {
        break missingId;
      }

      id = R.id.creatTime;
      TextView creatTime = ViewBindings.findChildViewById(rootView, id);
      if (creatTime == null) {
        break missingId;
      }

      id = R.id.descProfile;
      TextView descProfile = ViewBindings.findChildViewById(rootView, id);
      if (descProfile == null) {
        break missingId;
      }

      // The generic lookup casts to the declared type, so a view with this id of another class
      // fails with ClassCastException rather than the missing-view error.
      id = R.id.goBack;
      ImageButton goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.imageBadges;
      ImageView imageBadges = ViewBindings.findChildViewById(rootView, id);
      if (imageBadges == null) {
        break missingId;
      }

      id = R.id.loadInfoPofileProgressBar;
      ProgressBar loadInfoPofileProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadInfoPofileProgressBar == null) {
        break missingId;
      }

      id = R.id.mainLayoutProfileUp;
      ConstraintLayout mainLayoutProfileUp = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutProfileUp == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView76;
      TextView textView76 = ViewBindings.findChildViewById(rootView, id);
      if (textView76 == null) {
        break missingId;
      }

      id = R.id.userNameProfile;
      TextView userNameProfile = ViewBindings.findChildViewById(rootView, id);
      if (userNameProfile == null) {
        break missingId;
      }

      // The root cast happens only after all fourteen lookups, so a root that is not a
      // NestedScrollView fails with ClassCastException only once every child was found.
      return new FragmentOtherUsersProfileBinding((NestedScrollView) rootView, aboutMeTextView,
          avatarProfile, constraintLayout2, constraintLayout3, coverProfile, creatTime, descProfile,
          goBack, imageBadges, loadInfoPofileProgressBar, mainLayoutProfileUp, textView10, textView76,
          userNameProfile);
    }
    // getResourceName maps the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
