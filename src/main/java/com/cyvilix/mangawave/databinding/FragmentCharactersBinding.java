/*
 * Holds direct references to the views of the fragment_characters layout. inflate builds the tree
 * from that layout resource and passes it to bind, and bind finds each of the eleven required
 * children by ID in field order. At the first child that is absent, bind throws with its resource
 * name, so an instance always has all of its fields set.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentCharactersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the other main-layout fields in these bindings, this one is a child found by ID, not
   * the root itself.
   */
  @NonNull
  public final LinearLayout charactersMainLay;

  @NonNull
  public final RecyclerView charactersRv;

  @NonNull
  public final LinearLayout emptyErr;

  @NonNull
  public final LinearLayout errorInternetLay;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final CardView loadMore;

  @NonNull
  public final ProgressBar progressBar13;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView42;

  /**
   * Private, so bind is the only caller, and it does so only after every lookup has passed.
   */
  private FragmentCharactersBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout charactersMainLay, @NonNull RecyclerView charactersRv,
      @NonNull LinearLayout emptyErr, @NonNull LinearLayout errorInternetLay,
      @NonNull ImageView imageView6, @NonNull ImageView imageView8, @NonNull CardView loadMore,
      @NonNull ProgressBar progressBar13, @NonNull Button retryButton,
      @NonNull TextView textView41, @NonNull TextView textView42) {
    this.rootView = rootView;
    this.charactersMainLay = charactersMainLay;
    this.charactersRv = charactersRv;
    this.emptyErr = emptyErr;
    this.errorInternetLay = errorInternetLay;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.loadMore = loadMore;
    this.progressBar13 = progressBar13;
    this.retryButton = retryButton;
    this.textView41 = textView41;
    this.textView42 = textView42;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the root has no container layout params until the caller adds
   * it.
   */
  @NonNull
  public static FragmentCharactersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCharactersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false so that inflate returns the layout's root rather than the parent;
    // when it is asked for, it is done below.
    View root = inflater.inflate(R.layout.fragment_characters, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCharactersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves it holding the ID of the first absent view.
    // For example, if charactersMainLay and charactersRv are found but emptyErr is not, only
    // emptyErr is reported.
    missingId: {
      id = R.id.charactersMainLay;
      LinearLayout charactersMainLay = ViewBindings.findChildViewById(rootView, id);
      if (charactersMainLay == null) {
        break missingId;
      }

      id = R.id.charactersRv;
      RecyclerView charactersRv = ViewBindings.findChildViewById(rootView, id);
      if (charactersRv == null) {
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

      id = R.id.loadMore;
      CardView loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.progressBar13;
      ProgressBar progressBar13 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar13 == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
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

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentCharactersBinding((ConstraintLayout) rootView, charactersMainLay,
          charactersRv, emptyErr, errorInternetLay, imageView6, imageView8, loadMore, progressBar13,
          retryButton, textView41, textView42);
    }
    // Reached only through a break. The ID becomes a name of the form package:id/emptyErr, and
    // getResourceName throws Resources.NotFoundException for an unknown ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
