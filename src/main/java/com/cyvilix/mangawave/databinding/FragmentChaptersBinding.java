/*
 * Holds direct references to the views of the fragment_chapters layout, so callers reach them
 * without repeated lookups. A caller gets an instance from inflate, which builds the view tree
 * from the layout resource and passes it to bind, or calls bind directly on a tree it already has.
 * bind finds each required child by ID in a fixed order and throws at the first one that is
 * absent, so an instance only exists when every field is non-null. All fields are final and are
 * set once in the private constructor.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.cyvilix.mangawave.R;

public final class FragmentChaptersBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is typed as ConstraintLayout because bind casts
   * the root it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCloseSelection;

  @NonNull
  public final ImageView btnDeleteSelected;

  @NonNull
  public final ImageView btnDownloadSelected;

  @NonNull
  public final ImageView btnMarkAsRead;

  @NonNull
  public final CheckBox btnSelectAll;

  @NonNull
  public final LinearLayout chapterEmptyErr;

  /**
   * Not found by ID: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout chaptersMainLay;

  @NonNull
  public final ProgressBar chaptersProgressBar;

  @NonNull
  public final RecyclerView chaptersRv;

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
  public final Toolbar selectionToolbar;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final LinearProgressIndicator toolProgress;

  @NonNull
  public final TextView tvSelectionCount;

  private FragmentChaptersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCloseSelection, @NonNull ImageView btnDeleteSelected,
      @NonNull ImageView btnDownloadSelected, @NonNull ImageView btnMarkAsRead,
      @NonNull CheckBox btnSelectAll, @NonNull LinearLayout chapterEmptyErr,
      @NonNull ConstraintLayout chaptersMainLay, @NonNull ProgressBar chaptersProgressBar,
      @NonNull RecyclerView chaptersRv, @NonNull LinearLayout errorInternetLay,
      @NonNull ImageView imageView6, @NonNull ImageView imageView8, @NonNull CardView loadMore,
      @NonNull ProgressBar progressBar13, @NonNull Button retryButton,
      @NonNull Toolbar selectionToolbar, @NonNull TextView textView41, @NonNull TextView textView42,
      @NonNull LinearProgressIndicator toolProgress, @NonNull TextView tvSelectionCount) {
    this.rootView = rootView;
    this.btnCloseSelection = btnCloseSelection;
    this.btnDeleteSelected = btnDeleteSelected;
    this.btnDownloadSelected = btnDownloadSelected;
    this.btnMarkAsRead = btnMarkAsRead;
    this.btnSelectAll = btnSelectAll;
    this.chapterEmptyErr = chapterEmptyErr;
    this.chaptersMainLay = chaptersMainLay;
    this.chaptersProgressBar = chaptersProgressBar;
    this.chaptersRv = chaptersRv;
    this.errorInternetLay = errorInternetLay;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.loadMore = loadMore;
    this.progressBar13 = progressBar13;
    this.retryButton = retryButton;
    this.selectionToolbar = selectionToolbar;
    this.textView41 = textView41;
    this.textView42 = textView42;
    this.toolProgress = toolProgress;
    this.tvSelectionCount = tvSelectionCount;
  }

  /**
   * Returns the view that bind received, the top of the tree that all the other fields belong to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root is created without layout params from a
   * container and the caller must add it to one.
   */
  @NonNull
  public static FragmentChaptersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here because inflate would otherwise return the parent instead of
    // the layout's own root, and bind needs the root; the parent is still passed so the root gets
    // layout params that suit it.
    View root = inflater.inflate(R.layout.fragment_chapters, parent, false);
    // With attachToParent true, a null parent fails here with a NullPointerException, so
    // attachment needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChaptersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the search, so a break leaves id holding the ID of the
    // missing view. Lookups run in field order and stop at the first miss: if btnCloseSelection is
    // found but btnDeleteSelected is not, the error names btnDeleteSelected even when later views
    // are also missing.
    missingId: {
      id = R.id.btnCloseSelection;
      // The generic result is cast to ImageView where it is assigned, so a view of an unrelated
      // class with this ID throws ClassCastException instead of reaching the null check; the same
      // holds for every lookup below.
      ImageView btnCloseSelection = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSelection == null) {
        break missingId;
      }

      id = R.id.btnDeleteSelected;
      ImageView btnDeleteSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteSelected == null) {
        break missingId;
      }

      id = R.id.btnDownloadSelected;
      ImageView btnDownloadSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadSelected == null) {
        break missingId;
      }

      id = R.id.btnMarkAsRead;
      ImageView btnMarkAsRead = ViewBindings.findChildViewById(rootView, id);
      if (btnMarkAsRead == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      CheckBox btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.chapterEmptyErr;
      LinearLayout chapterEmptyErr = ViewBindings.findChildViewById(rootView, id);
      if (chapterEmptyErr == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a ConstraintLayout, and it
      // does so before the remaining lookups run.
      ConstraintLayout chaptersMainLay = (ConstraintLayout) rootView;

      id = R.id.chaptersProgressBar;
      ProgressBar chaptersProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (chaptersProgressBar == null) {
        break missingId;
      }

      id = R.id.chaptersRv;
      RecyclerView chaptersRv = ViewBindings.findChildViewById(rootView, id);
      if (chaptersRv == null) {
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

      id = R.id.selectionToolbar;
      Toolbar selectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (selectionToolbar == null) {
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

      id = R.id.toolProgress;
      LinearProgressIndicator toolProgress = ViewBindings.findChildViewById(rootView, id);
      if (toolProgress == null) {
        break missingId;
      }

      id = R.id.tvSelectionCount;
      TextView tvSelectionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionCount == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the root is cast again for the rootView
      // parameter, so rootView and chaptersMainLay are one object.
      return new FragmentChaptersBinding((ConstraintLayout) rootView, btnCloseSelection,
          btnDeleteSelected, btnDownloadSelected, btnMarkAsRead, btnSelectAll, chapterEmptyErr,
          chaptersMainLay, chaptersProgressBar, chaptersRv, errorInternetLay, imageView6,
          imageView8, loadMore, progressBar13, retryButton, selectionToolbar, textView41,
          textView42, toolProgress, tvSelectionCount);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full name, of
    // the form package:id/chaptersRv, and throws Resources.NotFoundException for an ID that the
    // resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing list would give the message "Missing required view with ID: "
    // followed by the full name ending in id/chaptersRv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
