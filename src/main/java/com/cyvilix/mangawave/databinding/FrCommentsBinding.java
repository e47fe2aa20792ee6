/*
 * Binds the ten id-bearing children of fr_comments to typed final fields in one pass. inflate
 * builds the view tree, adds it to a parent only on request, and passes the root to bind, which
 * also accepts a root inflated elsewhere. bind searches for the children in a fixed order. It
 * either constructs the binding with all of them or throws naming the first id it could not find,
 * so no caller ever holds a partly filled binding.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/**
 * Typed references to the views of fr_comments, whose root is a ConstraintLayout. After bind, no
 * field is null.
 */
public final class FrCommentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.commenntsRV, so the layout id must keep this exact spelling for bind to find
   * the view.
   */
  @NonNull
  public final RecyclerView commenntsRV;

  @NonNull
  public final EditText commentValue;

  @NonNull
  public final LinearLayout emptyErr;

  @NonNull
  public final LinearLayout errorInternetLay;

  @NonNull
  public final ProgressBar loadCommentsProgrss;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ImageView sendCommentButton;

  @NonNull
  public final ProgressBar sendCommentProgress;

  /**
   * The view under R.id.spoilerSw must be an AppCompatCheckBox or a subclass; otherwise the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox spoilerSw;

  private FrCommentsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView commenntsRV,
      @NonNull EditText commentValue, @NonNull LinearLayout emptyErr,
      @NonNull LinearLayout errorInternetLay, @NonNull ProgressBar loadCommentsProgrss,
      @NonNull ProgressBar loadingProgress, @NonNull Button retryButton,
      @NonNull ImageView sendCommentButton, @NonNull ProgressBar sendCommentProgress,
      @NonNull AppCompatCheckBox spoilerSw) {
    this.rootView = rootView;
    this.commenntsRV = commenntsRV;
    this.commentValue = commentValue;
    this.emptyErr = emptyErr;
    this.errorInternetLay = errorInternetLay;
    this.loadCommentsProgrss = loadCommentsProgrss;
    this.loadingProgress = loadingProgress;
    this.retryButton = retryButton;
    this.sendCommentButton = sendCommentButton;
    this.sendCommentProgress = sendCommentProgress;
    this.spoilerSw = spoilerSw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout attributes into layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fr_comments, parent, false);
    // The root is added only after inflation. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrCommentsBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    // Each break skips the remaining lookups and the constructor and lands on the throw. Because
    // checks run in field order, a layout lacking both emptyErr and retryButton reports only
    // emptyErr.
    missingId: {
      id = R.id.commenntsRV;
      RecyclerView commenntsRV = ViewBindings.findChildViewById(rootView, id);
      if (commenntsRV == null) {
        break missingId;
      }

      id = R.id.commentValue;
      EditText commentValue = ViewBindings.findChildViewById(rootView, id);
      if (commentValue == null) {
        break missingId;
      }

      id = R.id.emptyErr;
      LinearLayout emptyErr = ViewBindings.findChildViewById(rootView, id);
      if (emptyErr == null) {
        break missingId;
      }

      id = R.id.errorInternetLay;
      LinearLayout errorInternetLay = ViewBindings.findChildViewById(rootView, id);
      if (errorInternetLay == null) {
        break missingId;
      }

      id = R.id.loadCommentsProgrss;
      ProgressBar loadCommentsProgrss = ViewBindings.findChildViewById(rootView, id);
      if (loadCommentsProgrss == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.sendCommentButton;
      ImageView sendCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCommentButton == null) {
        break missingId;
      }

      id = R.id.sendCommentProgress;
      ProgressBar sendCommentProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendCommentProgress == null) {
        break missingId;
      }

      id = R.id.spoilerSw;
      AppCompatCheckBox spoilerSw = ViewBindings.findChildViewById(rootView, id);
      if (spoilerSw == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast still requires the root itself to be
      // a ConstraintLayout.
      return new FrCommentsBinding((ConstraintLayout) rootView, commenntsRV, commentValue, emptyErr,
          errorInternetLay, loadCommentsProgrss, loadingProgress, retryButton, sendCommentButton,
          sendCommentProgress, spoilerSw);
    }
    // getResourceName turns the numeric id into a package:id/entry string, such as one ending in
    // id/spoilerSw. It throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so code that catches a missing-view failure must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
