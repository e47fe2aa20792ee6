/*
 * Holds direct references to the views of the fragment_chapters_comment layout. Instances come
 * from inflate, which builds the tree from that layout resource and hands it to bind, or from bind
 * called on an existing tree. bind finds the eighteen required children by ID in field order and
 * stops at the first that is absent, throwing with its resource name. The root is only cast after
 * all lookups pass, so a root of the wrong class is found last.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.cyvilix.mangawave.R;

public final class FragmentChaptersCommentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is typed as ConstraintLayout because bind casts the root it receives
   * to that type when it builds the instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView commenntsRV;

  @NonNull
  public final EditText commentValue;

  @NonNull
  public final TextView commentsHeader;

  /**
   * Declared as plain View, so any view class that carries this ID passes the lookup, unlike the
   * typed fields around it.
   */
  @NonNull
  public final View dragHandle;

  @NonNull
  public final LinearLayout emptyErr;

  @NonNull
  public final LinearLayout errorInternetLay;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar loadCommentsProgrss;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ImageView sendCommentButton;

  @NonNull
  public final LinearProgressIndicator sendCommentProgress;

  @NonNull
  public final AppCompatCheckBox spoilerSw;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView42;

  /**
   * Private, so bind is the only caller, and it passes references only after each has passed its
   * null check.
   */
  private FragmentChaptersCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull RecyclerView commenntsRV, @NonNull EditText commentValue,
      @NonNull TextView commentsHeader, @NonNull View dragHandle, @NonNull LinearLayout emptyErr,
      @NonNull LinearLayout errorInternetLay, @NonNull ImageView imageView6,
      @NonNull ImageView imageView8, @NonNull LinearLayout linearLayout,
      @NonNull ProgressBar loadCommentsProgrss, @NonNull ProgressBar loadingProgress,
      @NonNull Button retryButton, @NonNull ImageView sendCommentButton,
      @NonNull LinearProgressIndicator sendCommentProgress, @NonNull AppCompatCheckBox spoilerSw,
      @NonNull TextView textView41, @NonNull TextView textView42) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.commenntsRV = commenntsRV;
    this.commentValue = commentValue;
    this.commentsHeader = commentsHeader;
    this.dragHandle = dragHandle;
    this.emptyErr = emptyErr;
    this.errorInternetLay = errorInternetLay;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.linearLayout = linearLayout;
    this.loadCommentsProgrss = loadCommentsProgrss;
    this.loadingProgress = loadingProgress;
    this.retryButton = retryButton;
    this.sendCommentButton = sendCommentButton;
    this.sendCommentProgress = sendCommentProgress;
    this.spoilerSw = spoilerSw;
    this.textView41 = textView41;
    this.textView42 = textView42;
  }

  /**
   * Returns the view that bind received, the top of the tree that holds every other field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment: the root is built without a container's layout params and the
   * caller must add it somewhere.
   */
  @NonNull
  public static FragmentChaptersCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChaptersCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here because inflate would otherwise return the parent, not the
    // layout's root that bind needs; the parent is still passed so the root gets matching layout
    // params.
    View root = inflater.inflate(R.layout.fragment_chapters_comment, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChaptersCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID to id before searching, so a break leaves id naming the view that
    // was not found. Because the checks run in order, only the first absent view is reported: if
    // cardView is found but commenntsRV is not, the error names commenntsRV.
    missingId: {
      id = R.id.cardView;
      // The generic result is cast to the declared type where it is assigned, so a view of an
      // unrelated class with this ID throws ClassCastException rather than reaching the null
      // check.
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

      id = R.id.commentsHeader;
      TextView commentsHeader = ViewBindings.findChildViewById(rootView, id);
      if (commentsHeader == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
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

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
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
      LinearProgressIndicator sendCommentProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendCommentProgress == null) {
        break missingId;
      }

      id = R.id.spoilerSw;
      AppCompatCheckBox spoilerSw = ViewBindings.findChildViewById(rootView, id);
      if (spoilerSw == null) {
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

      // Reached only when all eighteen lookups succeed; this cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentChaptersCommentBinding((ConstraintLayout) rootView, cardView, commenntsRV,
          commentValue, commentsHeader, dragHandle, emptyErr, errorInternetLay, imageView6,
          imageView8, linearLayout, loadCommentsProgrss, loadingProgress, retryButton,
          sendCommentButton, sendCommentProgress, spoilerSw, textView41, textView42);
    }
    // Reached only through a break. getResourceName gives the full name, of the form
    // package:id/cardView, and throws Resources.NotFoundException for an ID that the resources do
    // not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is "Missing required view with ID: " followed by that name, for example one
    // ending in id/spoilerSw when the checkbox is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
