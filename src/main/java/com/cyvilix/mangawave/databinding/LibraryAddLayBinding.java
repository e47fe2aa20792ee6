/*
 * Gives typed access to the views of the library_add_lay layout: a LinearLayout root holding a
 * button, a RadioGroup and five radio buttons numbered 0 to 4. The inflate overloads create the
 * view tree and hand its root to bind. bind resolves the children by id and calls the private
 * constructor. Both rootView and libraryRoot end up pointing at the same LinearLayout.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class LibraryAddLayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRemoveFromList;

  /**
   * Set in bind from the root itself, not from an id lookup, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout libraryRoot;

  @NonNull
  public final RadioGroup radioGroupLibs;

  @NonNull
  public final RadioButton radioLib0;

  @NonNull
  public final RadioButton radioLib1;

  @NonNull
  public final RadioButton radioLib2;

  @NonNull
  public final RadioButton radioLib3;

  @NonNull
  public final RadioButton radioLib4;

  private LibraryAddLayBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRemoveFromList, @NonNull LinearLayout libraryRoot,
      @NonNull RadioGroup radioGroupLibs, @NonNull RadioButton radioLib0,
      @NonNull RadioButton radioLib1, @NonNull RadioButton radioLib2,
      @NonNull RadioButton radioLib3, @NonNull RadioButton radioLib4) {
    this.rootView = rootView;
    this.btnRemoveFromList = btnRemoveFromList;
    this.libraryRoot = libraryRoot;
    this.radioGroupLibs = radioGroupLibs;
    this.radioLib0 = radioLib0;
    this.radioLib1 = radioLib1;
    this.radioLib2 = radioLib2;
    this.radioLib3 = radioLib3;
    this.radioLib4 = radioLib4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryAddLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryAddLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that addView can do the attaching below; a true attachToParent
    // with a null parent fails at that call.
    View root = inflater.inflate(R.layout.library_add_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btnRemoveFromList first, then the group, then radioLib0 to radioLib4 in order. If
   * radioLib2 and radioLib4 were both missing, only radioLib2 is reported.
   */
  @NonNull
  public static LibraryAddLayBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnRemoveFromList;
      Button btnRemoveFromList = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveFromList == null) {
        break missingId;
      }

      // Runs before the radio lookups, so a root that is not a LinearLayout throws
      // ClassCastException here even when later children are also missing.
      LinearLayout libraryRoot = (LinearLayout) rootView;

      id = R.id.radioGroupLibs;
      // The radio buttons are looked up from the root, not from this group, so they need only be
      // somewhere below the root.
      RadioGroup radioGroupLibs = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupLibs == null) {
        break missingId;
      }

      id = R.id.radioLib0;
      RadioButton radioLib0 = ViewBindings.findChildViewById(rootView, id);
      if (radioLib0 == null) {
        break missingId;
      }

      id = R.id.radioLib1;
      RadioButton radioLib1 = ViewBindings.findChildViewById(rootView, id);
      if (radioLib1 == null) {
        break missingId;
      }

      id = R.id.radioLib2;
      RadioButton radioLib2 = ViewBindings.findChildViewById(rootView, id);
      if (radioLib2 == null) {
        break missingId;
      }

      id = R.id.radioLib3;
      RadioButton radioLib3 = ViewBindings.findChildViewById(rootView, id);
      if (radioLib3 == null) {
        break missingId;
      }

      id = R.id.radioLib4;
      RadioButton radioLib4 = ViewBindings.findChildViewById(rootView, id);
      if (radioLib4 == null) {
        break missingId;
      }

      return new LibraryAddLayBinding((LinearLayout) rootView, btnRemoveFromList, libraryRoot,
          radioGroupLibs, radioLib0, radioLib1, radioLib2, radioLib3, radioLib4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached when a lookup returned null; id holds the failing id because the break skips later
    // assignments.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
