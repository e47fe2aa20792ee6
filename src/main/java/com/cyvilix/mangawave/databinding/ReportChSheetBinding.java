/*
 * Binds the report_ch_sheet layout, a LinearLayout root holding a MaterialButton, a
 * TextInputEditText and a TextView, each found by id in bind. The inflate methods create the tree
 * without attaching it, optionally add it to parent, then call bind. bind throws naming the first
 * id it cannot find, so all three fields are set whenever an instance exists.
 */
package com.cyvilix.mangawave.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.cyvilix.mangawave.R;

/** A view binding allows you to easily write code that interacts with your views. */
@SuppressWarnings("UnnecessaryInitCause")
public final class ReportChSheetBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, and bind casts rootView to LinearLayout only after all
   * three children are found.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final MaterialButton button2;

  @NonNull public final TextInputEditText editTextText2;

  @NonNull public final TextView textView12;

  private ReportChSheetBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton button2,
      @NonNull TextInputEditText editTextText2, @NonNull TextView textView12) {
    this.rootView = rootView;
    this.button2 = button2;
    this.editTextText2 = editTextText2;
    this.textView12 = textView12;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link ReportChSheetBinding } from a {@code report_ch_sheet} layout file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static ReportChSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link ReportChSheetBinding } from a {@code report_ch_sheet} layout file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static ReportChSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns this layout's own root rather than parent.
    View root = inflater.inflate(R.layout.report_ch_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the provided {@code root} view to a new instance of {@link ReportChSheetBinding }. */
  @NonNull
  public static ReportChSheetBinding bind(@NonNull View rootView) {
    // Holds the id being searched; the lookup order is button2, editTextText2, textView12, which
    // is also the order in which missing ids are reported.
    int id;
    missingId: {
      id = R.id.button2;
      MaterialButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.editTextText2;
      TextInputEditText editTextText2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextText2 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all lookups
      // have succeeded.
      return new ReportChSheetBinding((LinearLayout) rootView, button2, editTextText2, textView12);
    }
    // Reached only by a break, so id is the first of the three lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
