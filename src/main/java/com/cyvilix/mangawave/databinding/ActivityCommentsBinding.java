/*
 * Binds the comments-screen layout to typed references to its views. Either inflate method
 * inflates the layout and hands the root to bind. bind looks up each required child by id and
 * passes them all to the private constructor. The resulting object exposes the root through
 * getRoot and each child as a public final field. bind checks the children in a fixed order and
 * stops at the first one it cannot find, throwing a NullPointerException that names that id, so a
 * returned binding never holds a null view.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class ActivityCommentsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Like every public field here, this is set once from a lookup that bind has already checked
   * against null, so callers can use it without a null test.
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
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final LinearLayout linearLayout11;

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

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView42;

  /**
   * Private so that bind is the only way to build an instance, which is what backs the non-null
   * promise on every field.
   */
  private ActivityCommentsBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull RecyclerView commenntsRV, @NonNull EditText commentValue,
      @NonNull LinearLayout emptyErr, @NonNull LinearLayout errorInternetLay,
      @NonNull ImageView imageView6, @NonNull ImageView imageView8,
      @NonNull LinearLayout linearLayout11, @NonNull ProgressBar loadCommentsProgrss,
      @NonNull ProgressBar loadingProgress, @NonNull Button retryButton,
      @NonNull ImageView sendCommentButton, @NonNull ProgressBar sendCommentProgress,
      @NonNull TextView textView41, @NonNull TextView textView42) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.commenntsRV = commenntsRV;
    this.commentValue = commentValue;
    this.emptyErr = emptyErr;
    this.errorInternetLay = errorInternetLay;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.linearLayout11 = linearLayout11;
    this.loadCommentsProgrss = loadCommentsProgrss;
    this.loadingProgress = loadingProgress;
    this.retryButton = retryButton;
    this.sendCommentButton = sendCommentButton;
    this.sendCommentProgress = sendCommentProgress;
    this.textView41 = textView41;
    this.textView42 = textView42;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is left unattached, so the caller must put getRoot() into
    // the window or a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false and added by hand afterwards.
    // Inflating with true would return the parent instead of the layout's own root, and bind would
    // then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_comments, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before testing the result, so a break leaves id holding the
    // first missing view's id. Only full success reaches the return inside this block.
    missingId: {
      id = R.id.cardView;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id, which is what every following null check relies on.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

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

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.linearLayout11;
      LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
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

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView42;
      TextView textView42 = ViewBindings.findChildViewById(rootView, id);
      if (textView42 == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout, for example
      // when bind is given the root of a different layout.
      return new ActivityCommentsBinding((ConstraintLayout) rootView, cardView, commenntsRV,
          commentValue, emptyErr, errorInternetLay, imageView6, imageView8, linearLayout11,
          loadCommentsProgrss, loadingProgress, retryButton, sendCommentButton,
          sendCommentProgress, textView41, textView42);
    }
    // For example, a missing cardView gives "Missing required view with ID:
    // com.cyvilix.mangawave:id/cardView".
    String missingId = rootView.getResources().getResourceName(id);
    // Because all lookups happen once here, a missing view fails at binding time rather than
    // later, when its field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
