/*
 * Exposes the c_settings layout as typed fields: a LinearLayout root holding SeekBar and TextView
 * pairs for brightness, contrast, gamma and saturation, a RadioGroup, four RadioButtons and a
 * reset Button. Callers inflate the layout or bind an existing tree. bind looks up all fourteen
 * children in a fixed order and builds the binding only when every one exists, otherwise it throws
 * naming the first absent id. The class only holds references; it sets no range, progress,
 * listener or check state.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class CSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each SeekBar is paired by name with the TextView declared after it; nothing here links their
   * values, so keeping a label in step with its bar is up to the code using these fields.
   */
  @NonNull
  public final SeekBar brightnessSeekBar;

  @NonNull
  public final TextView brightnessValue;

  @NonNull
  public final SeekBar contrastSeekBar;

  @NonNull
  public final TextView contrastValue;

  @NonNull
  public final SeekBar gammaSeekBar;

  @NonNull
  public final TextView gammaValue;

  /**
   * The RadioGroup and the four RadioButtons are bound as separate fields; their nesting and which
   * one starts checked come from the layout, not from this class.
   */
  @NonNull
  public final RadioGroup qualityRadioGroup;

  @NonNull
  public final RadioButton radioHigh;

  @NonNull
  public final RadioButton radioLow;

  @NonNull
  public final RadioButton radioMedium;

  @NonNull
  public final RadioButton radioOriginal;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final SeekBar saturationSeekBar;

  @NonNull
  public final TextView saturationValue;

  private CSettingsBinding(@NonNull LinearLayout rootView, @NonNull SeekBar brightnessSeekBar,
      @NonNull TextView brightnessValue, @NonNull SeekBar contrastSeekBar,
      @NonNull TextView contrastValue, @NonNull SeekBar gammaSeekBar, @NonNull TextView gammaValue,
      @NonNull RadioGroup qualityRadioGroup, @NonNull RadioButton radioHigh,
      @NonNull RadioButton radioLow, @NonNull RadioButton radioMedium,
      @NonNull RadioButton radioOriginal, @NonNull Button resetButton,
      @NonNull SeekBar saturationSeekBar, @NonNull TextView saturationValue) {
    this.rootView = rootView;
    this.brightnessSeekBar = brightnessSeekBar;
    this.brightnessValue = brightnessValue;
    this.contrastSeekBar = contrastSeekBar;
    this.contrastValue = contrastValue;
    this.gammaSeekBar = gammaSeekBar;
    this.gammaValue = gammaValue;
    this.qualityRadioGroup = qualityRadioGroup;
    this.radioHigh = radioHigh;
    this.radioLow = radioLow;
    this.radioMedium = radioMedium;
    this.radioOriginal = radioOriginal;
    this.resetButton = resetButton;
    this.saturationSeekBar = saturationSeekBar;
    this.saturationValue = saturationValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the addView below, and only when attachToParent is true; that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.c_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id first, so a break exits with id set to the first view not found.
    missingId: {
      id = R.id.brightnessSeekBar;
      SeekBar brightnessSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSeekBar == null) {
        break missingId;
      }

      id = R.id.brightnessValue;
      TextView brightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (brightnessValue == null) {
        break missingId;
      }

      id = R.id.contrastSeekBar;
      SeekBar contrastSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (contrastSeekBar == null) {
        break missingId;
      }

      id = R.id.contrastValue;
      TextView contrastValue = ViewBindings.findChildViewById(rootView, id);
      if (contrastValue == null) {
        break missingId;
      }

      id = R.id.gammaSeekBar;
      SeekBar gammaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (gammaSeekBar == null) {
        break missingId;
      }

      id = R.id.gammaValue;
      TextView gammaValue = ViewBindings.findChildViewById(rootView, id);
      if (gammaValue == null) {
        break missingId;
      }

      // Lookups run in alphabetical field order, so if both gammaValue and radioLow are absent the
      // exception names gammaValue, which is checked earlier.
      id = R.id.qualityRadioGroup;
      RadioGroup qualityRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (qualityRadioGroup == null) {
        break missingId;
      }

      id = R.id.radioHigh;
      RadioButton radioHigh = ViewBindings.findChildViewById(rootView, id);
      if (radioHigh == null) {
        break missingId;
      }

      id = R.id.radioLow;
      RadioButton radioLow = ViewBindings.findChildViewById(rootView, id);
      if (radioLow == null) {
        break missingId;
      }

      id = R.id.radioMedium;
      RadioButton radioMedium = ViewBindings.findChildViewById(rootView, id);
      if (radioMedium == null) {
        break missingId;
      }

      id = R.id.radioOriginal;
      RadioButton radioOriginal = ViewBindings.findChildViewById(rootView, id);
      if (radioOriginal == null) {
        break missingId;
      }

      id = R.id.resetButton;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.saturationSeekBar;
      SeekBar saturationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (saturationSeekBar == null) {
        break missingId;
      }

      id = R.id.saturationValue;
      TextView saturationValue = ViewBindings.findChildViewById(rootView, id);
      if (saturationValue == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; a different root type fails with
      // ClassCastException after all fourteen lookups succeed.
      return new CSettingsBinding((LinearLayout) rootView, brightnessSeekBar, brightnessValue,
          contrastSeekBar, contrastValue, gammaSeekBar, gammaValue, qualityRadioGroup, radioHigh,
          radioLow, radioMedium, radioOriginal, resetButton, saturationSeekBar, saturationValue);
    }
    // Reached only through a break; the stored id becomes a name such as package:id/resetButton
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
