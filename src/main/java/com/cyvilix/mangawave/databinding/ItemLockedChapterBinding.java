/*
 * Inflates or wraps the item_locked_chapter layout and holds typed references to its CardView root
 * and thirteen child views: eight TextViews, a ProgressBar, a LinearLayout and three Buttons.
 * Callers use inflate, which inflates the layout and passes it to bind, or call bind on a view
 * they already have. bind must find every child by id before it builds an instance, so no public
 * field is ever null; otherwise it throws NullPointerException naming the first missing id. The
 * fields are final and set once by the private constructor.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/**
 * Layout cho item chapter bị khóa
 */
public final class ItemLockedChapterBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as CardView rather than plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView coinsRequired;

  @NonNull
  public final TextView countdownDays;

  @NonNull
  public final TextView countdownHours;

  @NonNull
  public final TextView countdownMinutes;

  @NonNull
  public final ProgressBar countdownProgressBar;

  @NonNull
  public final TextView countdownSeconds;

  @NonNull
  public final LinearLayout countdownSection;

  @NonNull
  public final TextView lockedChapterNumber;

  @NonNull
  public final TextView lockedChapterTitle;

  @NonNull
  public final Button membershipBtn;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Button unlockBtn;

  @NonNull
  public final Button watchAdBtn;

  /**
   * Parameters follow the field order, which is also the alphabetical order of the id names that
   * bind looks up; only bind calls this.
   */
  private ItemLockedChapterBinding(@NonNull CardView rootView, @NonNull TextView coinsRequired,
      @NonNull TextView countdownDays, @NonNull TextView countdownHours,
      @NonNull TextView countdownMinutes, @NonNull ProgressBar countdownProgressBar,
      @NonNull TextView countdownSeconds, @NonNull LinearLayout countdownSection,
      @NonNull TextView lockedChapterNumber, @NonNull TextView lockedChapterTitle,
      @NonNull Button membershipBtn, @NonNull TextView progressText, @NonNull Button unlockBtn,
      @NonNull Button watchAdBtn) {
    this.rootView = rootView;
    this.coinsRequired = coinsRequired;
    this.countdownDays = countdownDays;
    this.countdownHours = countdownHours;
    this.countdownMinutes = countdownMinutes;
    this.countdownProgressBar = countdownProgressBar;
    this.countdownSeconds = countdownSeconds;
    this.countdownSection = countdownSection;
    this.lockedChapterNumber = lockedChapterNumber;
    this.lockedChapterTitle = lockedChapterTitle;
    this.membershipBtn = membershipBtn;
    this.progressText = progressText;
    this.unlockBtn = unlockBtn;
    this.watchAdBtn = watchAdBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLockedChapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not built for any container and
    // the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLockedChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so bind always gets the layout root itself; attaching is done
    // by addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_locked_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLockedChapterBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in field order, and the first absent one aborts the bind. id is
    // reassigned before every lookup, so the thrown message names exactly the missing view, e.g.
    // com.cyvilix.mangawave:id/watchAdBtn if only that button is gone.
    missingId: {
      // Because the ids run alphabetically, a layout lacking both countdownHours and unlockBtn is
      // reported as missing countdownHours, and no lookups after it run.
      id = R.id.coinsRequired;
      TextView coinsRequired = ViewBindings.findChildViewById(rootView, id);
      if (coinsRequired == null) {
        break missingId;
      }

      id = R.id.countdownDays;
      TextView countdownDays = ViewBindings.findChildViewById(rootView, id);
      if (countdownDays == null) {
        break missingId;
      }

      id = R.id.countdownHours;
      TextView countdownHours = ViewBindings.findChildViewById(rootView, id);
      if (countdownHours == null) {
        break missingId;
      }

      id = R.id.countdownMinutes;
      TextView countdownMinutes = ViewBindings.findChildViewById(rootView, id);
      if (countdownMinutes == null) {
        break missingId;
      }

      id = R.id.countdownProgressBar;
      ProgressBar countdownProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (countdownProgressBar == null) {
        break missingId;
      }

      id = R.id.countdownSeconds;
      TextView countdownSeconds = ViewBindings.findChildViewById(rootView, id);
      if (countdownSeconds == null) {
        break missingId;
      }

      id = R.id.countdownSection;
      LinearLayout countdownSection = ViewBindings.findChildViewById(rootView, id);
      if (countdownSection == null) {
        break missingId;
      }

      id = R.id.lockedChapterNumber;
      TextView lockedChapterNumber = ViewBindings.findChildViewById(rootView, id);
      if (lockedChapterNumber == null) {
        break missingId;
      }

      id = R.id.lockedChapterTitle;
      TextView lockedChapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockedChapterTitle == null) {
        break missingId;
      }

      id = R.id.membershipBtn;
      // findChildViewById is generic and the cast to Button happens at this assignment, so a view
      // with this id that is not a Button throws ClassCastException instead of the missing-view
      // exception.
      Button membershipBtn = ViewBindings.findChildViewById(rootView, id);
      if (membershipBtn == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.unlockBtn;
      Button unlockBtn = ViewBindings.findChildViewById(rootView, id);
      if (unlockBtn == null) {
        break missingId;
      }

      id = R.id.watchAdBtn;
      Button watchAdBtn = ViewBindings.findChildViewById(rootView, id);
      if (watchAdBtn == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned a view; a root that is not a CardView
      // throws ClassCastException at this cast.
      return new ItemLockedChapterBinding((CardView) rootView, coinsRequired, countdownDays,
          countdownHours, countdownMinutes, countdownProgressBar, countdownSeconds,
          countdownSection, lockedChapterNumber, lockedChapterTitle, membershipBtn, progressText,
          unlockBtn, watchAdBtn);
    }
    // getResourceName resolves the numeric id to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
