/*
 * Binds the nine id-bearing children of fragment_add_character, laid out under a NestedScrollView
 * root, to typed public fields. Both inflate overloads inflate the layout without attaching, add
 * the root to the parent only on request, and then delegate to bind. bind is also the entry point
 * for an already inflated root. It either returns a binding whose every field is filled or throws
 * naming the first absent id, so callers can use the fields without null checks.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/**
 * Holds the views of fragment_add_character. bind fails unless every child listed here is
 * present under a NestedScrollView root.
 */
public final class FragmentAddCharacterBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Fields are declared in the order bind searches for them, which is alphabetical by id; that
   * order fixes which id a failure message names.
   */
  @NonNull
  public final Button addCharacterButton;

  @NonNull
  public final LinearLayout addCharacterLay;

  @NonNull
  public final EditText characterDesc;

  @NonNull
  public final EditText characterName;

  @NonNull
  public final ImageView characterPicture;

  @NonNull
  public final ProgressBar findProgress;

  @NonNull
  public final ProgressBar progressBarCharactersAd;

  @NonNull
  public final RadioGroup typeSelect;

  /**
   * Typed as AutoCompleteTextView, so the layout view under R.id.workNameCharacter must be that
   * class or a subclass, or bind throws ClassCastException on assignment.
   */
  @NonNull
  public final AutoCompleteTextView workNameCharacter;

  /**
   * Private, so the only way to get an instance is through bind, which passes non-null views only.
   */
  private FragmentAddCharacterBinding(@NonNull NestedScrollView rootView, @NonNull Button addCharacterButton, @NonNull LinearLayout addCharacterLay, @NonNull EditText characterDesc, @NonNull EditText characterName, @NonNull ImageView characterPicture, @NonNull ProgressBar findProgress, @NonNull ProgressBar progressBarCharactersAd, @NonNull RadioGroup typeSelect, @NonNull AutoCompleteTextView workNameCharacter) {
    this.rootView = rootView;
    this.addCharacterButton = addCharacterButton;
    this.addCharacterLay = addCharacterLay;
    this.characterDesc = characterDesc;
    this.characterName = characterName;
    this.characterPicture = characterPicture;
    this.findProgress = findProgress;
    this.progressBarCharactersAd = progressBarCharactersAd;
    this.typeSelect = typeSelect;
    this.workNameCharacter = workNameCharacter;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddCharacterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddCharacterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; when parent is non-null it still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.fragment_add_character, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddCharacterBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.addCharacterButton;
      Button addCharacterButton = ViewBindings.findChildViewById(rootView, id);
      if (addCharacterButton == null) {
        break missingId;
      }

      id = R.id.addCharacterLay;
      LinearLayout addCharacterLay = ViewBindings.findChildViewById(rootView, id);
      if (addCharacterLay == null) {
        break missingId;
      }

      id = R.id.characterDesc;
      EditText characterDesc = ViewBindings.findChildViewById(rootView, id);
      if (characterDesc == null) {
        break missingId;
      }

      // Example: if only characterName is missing, the first three lookups succeed and id becomes
      // R.id.characterName. The break then skips characterPicture and every later search, and the
      // exception names characterName.
      id = R.id.characterName;
      EditText characterName = ViewBindings.findChildViewById(rootView, id);
      if (characterName == null) {
        break missingId;
      }

      id = R.id.characterPicture;
      ImageView characterPicture = ViewBindings.findChildViewById(rootView, id);
      if (characterPicture == null) {
        break missingId;
      }

      id = R.id.findProgress;
      ProgressBar findProgress = ViewBindings.findChildViewById(rootView, id);
      if (findProgress == null) {
        break missingId;
      }

      id = R.id.progressBarCharactersAd;
      ProgressBar progressBarCharactersAd = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCharactersAd == null) {
        break missingId;
      }

      id = R.id.typeSelect;
      RadioGroup typeSelect = ViewBindings.findChildViewById(rootView, id);
      if (typeSelect == null) {
        break missingId;
      }

      id = R.id.workNameCharacter;
      AutoCompleteTextView workNameCharacter = ViewBindings.findChildViewById(rootView, id);
      if (workNameCharacter == null) {
        break missingId;
      }

      // The cast to NestedScrollView throws ClassCastException if the root of a bound view is any
      // other type.
      return new FragmentAddCharacterBinding((NestedScrollView) rootView, addCharacterButton, addCharacterLay, characterDesc, characterName, characterPicture, findProgress, progressBarCharactersAd, typeSelect, workNameCharacter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces as a NullPointerException carrying the resolved resource name, not
    // as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
