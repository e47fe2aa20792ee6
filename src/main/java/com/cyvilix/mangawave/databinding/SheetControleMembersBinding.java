/*
 * Binds the sheet_controle_members layout, whose LinearLayout root holds four groups of three
 * views: an ImageView, a LinearLayout and a TextView for each of kickFromTeam, setAsEditor,
 * setAsLeader and setAsTranslator. The inflate methods create the tree detached, attach it only on
 * request, and pass the root to bind. bind looks up the twelve children by id group by group, and
 * the first one missing ends the search with a NullPointerException naming it. Only after all
 * twelve are found does bind cast the root and call the private constructor, so every field of a
 * returned instance is set.
 */
package com.cyvilix.mangawave.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/** A view binding allows you to easily write code that interacts with your views. */
@SuppressWarnings("UnnecessaryInitCause")
public final class SheetControleMembersBinding implements ViewBinding {
  /**
   * The inflated root; unlike the twelve children it is not looked up by id, and getRoot returns
   * it.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView kickFromTeamIv;

  @NonNull public final LinearLayout kickFromTeamLay;

  @NonNull public final TextView kickFromTeamTv;

  /**
   * Bound from R.id.setAsEditorLIv, a spelling that differs from the other three image fields, so
   * refer to it by this exact name.
   */
  @NonNull public final ImageView setAsEditorLIv;

  @NonNull public final LinearLayout setAsEditorLay;

  @NonNull public final TextView setAsEditorTv;

  @NonNull public final ImageView setAsLeaderIv;

  @NonNull public final LinearLayout setAsLeaderLay;

  @NonNull public final TextView setAsLeaderTv;

  @NonNull public final ImageView setAsTranslatorIv;

  @NonNull public final LinearLayout setAsTranslatorLay;

  @NonNull public final TextView setAsTranslatorTv;

  /**
   * Private; bind is the only caller, and it passes the root plus the twelve views in field order.
   */
  private SheetControleMembersBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView kickFromTeamIv, @NonNull LinearLayout kickFromTeamLay,
      @NonNull TextView kickFromTeamTv, @NonNull ImageView setAsEditorLIv,
      @NonNull LinearLayout setAsEditorLay, @NonNull TextView setAsEditorTv,
      @NonNull ImageView setAsLeaderIv, @NonNull LinearLayout setAsLeaderLay,
      @NonNull TextView setAsLeaderTv, @NonNull ImageView setAsTranslatorIv,
      @NonNull LinearLayout setAsTranslatorLay, @NonNull TextView setAsTranslatorTv) {
    this.rootView = rootView;
    this.kickFromTeamIv = kickFromTeamIv;
    this.kickFromTeamLay = kickFromTeamLay;
    this.kickFromTeamTv = kickFromTeamTv;
    this.setAsEditorLIv = setAsEditorLIv;
    this.setAsEditorLay = setAsEditorLay;
    this.setAsEditorTv = setAsEditorTv;
    this.setAsLeaderIv = setAsLeaderIv;
    this.setAsLeaderLay = setAsLeaderLay;
    this.setAsLeaderTv = setAsLeaderTv;
    this.setAsTranslatorIv = setAsTranslatorIv;
    this.setAsTranslatorLay = setAsTranslatorLay;
    this.setAsTranslatorTv = setAsTranslatorTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link SheetControleMembersBinding } from a {@code sheet_controle_members} layout file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static SheetControleMembersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  /** Inflates {@link SheetControleMembersBinding } from a {@code sheet_controle_members} layout file. */
  @SuppressLint("ResourceType")
  @NonNull
  public static SheetControleMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's root; with true it would return
    // parent and bind would receive the wrong view.
    View root = inflater.inflate(R.layout.sheet_controle_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code root} view to a new instance of {@link SheetControleMembersBinding }.
   */
  @NonNull
  public static SheetControleMembersBinding bind(@NonNull View rootView) {
    // Written before each of the twelve lookups, so after a break it holds the id of the view that
    // returned null.
    int id;
    missingId: {
      // Lookups run group by group (image, layout, text) in the order kick, editor, leader,
      // translator; that order decides which id is reported when several are missing.
      id = R.id.kickFromTeamIv;
      ImageView kickFromTeamIv = ViewBindings.findChildViewById(rootView, id);
      if (kickFromTeamIv == null) {
        break missingId;
      }

      id = R.id.kickFromTeamLay;
      LinearLayout kickFromTeamLay = ViewBindings.findChildViewById(rootView, id);
      if (kickFromTeamLay == null) {
        break missingId;
      }

      id = R.id.kickFromTeamTv;
      TextView kickFromTeamTv = ViewBindings.findChildViewById(rootView, id);
      if (kickFromTeamTv == null) {
        break missingId;
      }

      id = R.id.setAsEditorLIv;
      ImageView setAsEditorLIv = ViewBindings.findChildViewById(rootView, id);
      if (setAsEditorLIv == null) {
        break missingId;
      }

      id = R.id.setAsEditorLay;
      LinearLayout setAsEditorLay = ViewBindings.findChildViewById(rootView, id);
      if (setAsEditorLay == null) {
        break missingId;
      }

      id = R.id.setAsEditorTv;
      TextView setAsEditorTv = ViewBindings.findChildViewById(rootView, id);
      if (setAsEditorTv == null) {
        break missingId;
      }

      id = R.id.setAsLeaderIv;
      ImageView setAsLeaderIv = ViewBindings.findChildViewById(rootView, id);
      if (setAsLeaderIv == null) {
        break missingId;
      }

      id = R.id.setAsLeaderLay;
      LinearLayout setAsLeaderLay = ViewBindings.findChildViewById(rootView, id);
      if (setAsLeaderLay == null) {
        break missingId;
      }

      id = R.id.setAsLeaderTv;
      TextView setAsLeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (setAsLeaderTv == null) {
        break missingId;
      }

      id = R.id.setAsTranslatorIv;
      ImageView setAsTranslatorIv = ViewBindings.findChildViewById(rootView, id);
      if (setAsTranslatorIv == null) {
        break missingId;
      }

      id = R.id.setAsTranslatorLay;
      LinearLayout setAsTranslatorLay = ViewBindings.findChildViewById(rootView, id);
      if (setAsTranslatorLay == null) {
        break missingId;
      }

      id = R.id.setAsTranslatorTv;
      TextView setAsTranslatorTv = ViewBindings.findChildViewById(rootView, id);
      if (setAsTranslatorTv == null) {
        break missingId;
      }

      // The root cast runs last; a root that is not a LinearLayout raises ClassCastException only
      // after every child was found.
      return new SheetControleMembersBinding((LinearLayout) rootView, kickFromTeamIv,
          kickFromTeamLay, kickFromTeamTv, setAsEditorLIv, setAsEditorLay, setAsEditorTv,
          setAsLeaderIv, setAsLeaderLay, setAsLeaderTv, setAsTranslatorIv, setAsTranslatorLay,
          setAsTranslatorTv);
    }
    // Example: if both setAsLeaderLay and setAsTranslatorTv are absent, the eighth lookup breaks
    // first, so the message names setAsLeaderLay and setAsTranslatorTv is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
