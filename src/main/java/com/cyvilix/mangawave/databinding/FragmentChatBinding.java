/*
 * Binds fragment_chat, a ConstraintLayout root with nine id-bearing children, to typed final
 * fields. inflate builds the tree, adds it to a parent only on request, and passes the root to
 * bind, which can also take a root inflated elsewhere. bind checks each child in a fixed order. It
 * either returns a binding with every field set or throws naming the first missing id, so no
 * caller sees a partial binding.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

/**
 * Typed references to the views of fragment_chat, whose root is a ConstraintLayout. After bind, no
 * field is null.
 */
public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backPressChat;

  @NonNull
  public final ProgressBar mainProgress;

  @NonNull
  public final EditText messageEtv;

  @NonNull
  public final ProgressBar messageProgress;

  /**
   * Typed FrameLayout, not ProgressBar; a view of another type under R.id.progressBarLoadMore
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final FrameLayout progressBarLoadMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView sendMessageBtn;

  /**
   * A Material ShapeableImageView, so the layout view under R.id.userSecImg must be that class or
   * a subclass.
   */
  @NonNull
  public final ShapeableImageView userSecImg;

  @NonNull
  public final TextView userSecName;

  /**
   * Private, so instances come only from bind after all nine lookups succeed.
   */
  private FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backPressChat,
      @NonNull ProgressBar mainProgress, @NonNull EditText messageEtv,
      @NonNull ProgressBar messageProgress, @NonNull FrameLayout progressBarLoadMore,
      @NonNull RecyclerView recyclerView, @NonNull ImageView sendMessageBtn,
      @NonNull ShapeableImageView userSecImg, @NonNull TextView userSecName) {
    this.rootView = rootView;
    this.backPressChat = backPressChat;
    this.mainProgress = mainProgress;
    this.messageEtv = messageEtv;
    this.messageProgress = messageProgress;
    this.progressBarLoadMore = progressBarLoadMore;
    this.recyclerView = recyclerView;
    this.sendMessageBtn = sendMessageBtn;
    this.userSecImg = userSecImg;
    this.userSecName = userSecName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    // An attachToParent of true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // On the first missing child, id keeps its resource id for the error message.
    int id;
    // Example: if sendMessageBtn is absent, the six lookups before it succeed and id is
    // R.id.sendMessageBtn when the break fires. userSecImg and userSecName are never searched, and
    // that id is reported.
    missingId: {
      id = R.id.backPressChat;
      ImageView backPressChat = ViewBindings.findChildViewById(rootView, id);
      if (backPressChat == null) {
        break missingId;
      }

      id = R.id.mainProgress;
      ProgressBar mainProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainProgress == null) {
        break missingId;
      }

      id = R.id.messageEtv;
      EditText messageEtv = ViewBindings.findChildViewById(rootView, id);
      if (messageEtv == null) {
        break missingId;
      }

      id = R.id.messageProgress;
      ProgressBar messageProgress = ViewBindings.findChildViewById(rootView, id);
      if (messageProgress == null) {
        break missingId;
      }

      id = R.id.progressBarLoadMore;
      FrameLayout progressBarLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoadMore == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sendMessageBtn;
      ImageView sendMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBtn == null) {
        break missingId;
      }

      id = R.id.userSecImg;
      ShapeableImageView userSecImg = ViewBindings.findChildViewById(rootView, id);
      if (userSecImg == null) {
        break missingId;
      }

      id = R.id.userSecName;
      TextView userSecName = ViewBindings.findChildViewById(rootView, id);
      if (userSecName == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new FragmentChatBinding((ConstraintLayout) rootView, backPressChat, mainProgress,
          messageEtv, messageProgress, progressBarLoadMore, recyclerView, sendMessageBtn,
          userSecImg, userSecName);
    }
    // getResourceName turns the id into a package:id/entry string and throws
    // Resources.NotFoundException for an id it does not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces as a NullPointerException, not as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
