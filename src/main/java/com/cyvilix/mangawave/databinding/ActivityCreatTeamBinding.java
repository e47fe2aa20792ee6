/*
 * Binds the team-form layout, rooted in a NestedScrollView, to its required child views. Both
 * inflate overloads end in bind, which resolves every child by id in a fixed order and builds the
 * binding only when all of them are found. Otherwise it throws a NullPointerException naming the
 * first missing id. Callers then reach the edit fields, buttons, image and progress bar through
 * the public final fields, and reach the scroll container through getRoot.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

public final class ActivityCreatTeamBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText discordEditText;

  @NonNull
  public final EditText facebookPageEditText;

  /**
   * A Material Components ShapeableImageView, so the variable in bind must use this exact type for
   * the lookup to be typed correctly.
   */
  @NonNull
  public final ShapeableImageView imageTeam;

  @NonNull
  public final Button imageUploader;

  @NonNull
  public final EditText instaEditText;

  @NonNull
  public final ProgressBar progressBarTeam;

  @NonNull
  public final EditText teamDescEditText;

  @NonNull
  public final LinearLayout teamLayEdit;

  @NonNull
  public final EditText teamNameEditText;

  @NonNull
  public final Button teamSubmitButton;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView57;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final TextView textView61;

  /**
   * Private, so every instance comes from bind and each argument has already passed its null
   * check.
   */
  private ActivityCreatTeamBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText discordEditText, @NonNull EditText facebookPageEditText,
      @NonNull ShapeableImageView imageTeam, @NonNull Button imageUploader,
      @NonNull EditText instaEditText, @NonNull ProgressBar progressBarTeam,
      @NonNull EditText teamDescEditText, @NonNull LinearLayout teamLayEdit,
      @NonNull EditText teamNameEditText, @NonNull Button teamSubmitButton,
      @NonNull TextView textView55, @NonNull TextView textView56, @NonNull TextView textView57,
      @NonNull TextView textView58, @NonNull TextView textView59, @NonNull TextView textView61) {
    this.rootView = rootView;
    this.discordEditText = discordEditText;
    this.facebookPageEditText = facebookPageEditText;
    this.imageTeam = imageTeam;
    this.imageUploader = imageUploader;
    this.instaEditText = instaEditText;
    this.progressBarTeam = progressBarTeam;
    this.teamDescEditText = teamDescEditText;
    this.teamLayEdit = teamLayEdit;
    this.teamNameEditText = teamNameEditText;
    this.teamSubmitButton = teamSubmitButton;
    this.textView55 = textView55;
    this.textView56 = textView56;
    this.textView57 = textView57;
    this.textView58 = textView58;
    this.textView59 = textView59;
    this.textView61 = textView61;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreatTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached until the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, then added manually, because inflating with true
    // would return parent rather than the NestedScrollView that bind expects.
    View root = inflater.inflate(R.layout.activity_creat_team, parent, false);
    // addView on a null parent throws a NullPointerException, so attachToParent true requires a
    // real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatTeamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run from discordEditText to textView61. If several views are missing, the one
    // earliest in this order is the one reported, since the first break ends the block.
    missingId: {
      id = R.id.discordEditText;
      EditText discordEditText = ViewBindings.findChildViewById(rootView, id);
      if (discordEditText == null) {
        break missingId;
      }

      id = R.id.facebookPageEditText;
      EditText facebookPageEditText = ViewBindings.findChildViewById(rootView, id);
      if (facebookPageEditText == null) {
        break missingId;
      }

      id = R.id.imageTeam;
      // findChildViewById is generic, so the target type comes from this variable. A view of
      // another class under this id fails with ClassCastException on assignment rather than
      // reaching the null check.
      ShapeableImageView imageTeam = ViewBindings.findChildViewById(rootView, id);
      if (imageTeam == null) {
        break missingId;
      }

      id = R.id.imageUploader;
      Button imageUploader = ViewBindings.findChildViewById(rootView, id);
      if (imageUploader == null) {
        break missingId;
      }

      id = R.id.instaEditText;
      EditText instaEditText = ViewBindings.findChildViewById(rootView, id);
      if (instaEditText == null) {
        break missingId;
      }

      id = R.id.progressBarTeam;
      ProgressBar progressBarTeam = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTeam == null) {
        break missingId;
      }

      id = R.id.teamDescEditText;
      EditText teamDescEditText = ViewBindings.findChildViewById(rootView, id);
      if (teamDescEditText == null) {
        break missingId;
      }

      id = R.id.teamLayEdit;
      LinearLayout teamLayEdit = ViewBindings.findChildViewById(rootView, id);
      if (teamLayEdit == null) {
        break missingId;
      }

      id = R.id.teamNameEditText;
      EditText teamNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (teamNameEditText == null) {
        break missingId;
      }

      id = R.id.teamSubmitButton;
      Button teamSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (teamSubmitButton == null) {
        break missingId;
      }

      id = R.id.textView55;
      TextView textView55 = ViewBindings.findChildViewById(rootView, id);
      if (textView55 == null) {
        break missingId;
      }

      id = R.id.textView56;
      TextView textView56 = ViewBindings.findChildViewById(rootView, id);
      if (textView56 == null) {
        break missingId;
      }

      id = R.id.textView57;
      TextView textView57 = ViewBindings.findChildViewById(rootView, id);
      if (textView57 == null) {
        break missingId;
      }

      id = R.id.textView58;
      TextView textView58 = ViewBindings.findChildViewById(rootView, id);
      if (textView58 == null) {
        break missingId;
      }

      id = R.id.textView59;
      TextView textView59 = ViewBindings.findChildViewById(rootView, id);
      if (textView59 == null) {
        break missingId;
      }

      id = R.id.textView61;
      TextView textView61 = ViewBindings.findChildViewById(rootView, id);
      if (textView61 == null) {
        break missingId;
      }

      // The root must itself be a NestedScrollView, or this cast throws ClassCastException.
      return new ActivityCreatTeamBinding((NestedScrollView) rootView, discordEditText,
          facebookPageEditText, imageTeam, imageUploader, instaEditText, progressBarTeam,
          teamDescEditText, teamLayEdit, teamNameEditText, teamSubmitButton, textView55, textView56,
          textView57, textView58, textView59, textView61);
    }
    // For example, a missing teamSubmitButton yields "Missing required view with ID:
    // com.cyvilix.mangawave:id/teamSubmitButton".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown only after every lookup up to the failing one has run. A binding is
    // never returned partly filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
