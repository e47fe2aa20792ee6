/*
 * Gives typed, final references to the views of the fragment_show_manga_info layout, so callers
 * reach each view through a field instead of repeated lookups. Either inflate overload builds the
 * view tree and passes its root to bind. bind searches that tree once for each required id, in a
 * fixed order, and hands the results to the private constructor. If any id is absent, bind throws
 * before an instance exists, so every field of a returned binding is non-null. The root must be a
 * NestedScrollView, and that same object also fills the llmain field.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

/**
 * Instances cannot change: every field is final and is assigned once in the private constructor. A
 * binding therefore stays tied to the single view tree it was built from, and a newly inflated
 * tree needs a fresh bind call.
 */
public final class FragmentShowMangaInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind stores the same object in llmain as well, so
   * these two fields always refer to one view.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView WorkStory;

  @NonNull
  public final ImageView activeNotification;

  /**
   * Field names follow the layout ids. Ids written with underscores become camelCase fields, so
   * R.id.add_to_list becomes addToList and R.id.save_rat_btn becomes saveRatBtn. Ids already in
   * camelCase, or starting with a capital like WorkStory, are kept unchanged.
   */
  @NonNull
  public final ImageView addToList;

  @NonNull
  public final LinearLayout addToListLay;

  /**
   * One of three SeekBar fields, with charactersRating and storyRating. This class sets no range,
   * progress or listener on any of them; it only exposes the views found in the tree.
   */
  @NonNull
  public final SeekBar artRating;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final LinearLayout backGroundCb;

  @NonNull
  public final Button cancelRatBtn;

  /**
   * The binding only exposes this RecyclerView. It sets no adapter or layout manager, so a caller
   * must supply both before any rows are laid out.
   */
  @NonNull
  public final RecyclerView chaptersRv;

  @NonNull
  public final TextView chaptersTextView;

  @NonNull
  public final SeekBar charactersRating;

  @NonNull
  public final ImageView commentVm;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Button continueReadingBtn;

  @NonNull
  public final ImageView fillterChapterBtn;

  /**
   * Typed as a FlexboxLayout from the Flexbox library, so bind fails with a ClassCastException if
   * the view under this id is some other ViewGroup.
   */
  @NonNull
  public final FlexboxLayout genreContainer;

  @NonNull
  public final ConstraintLayout imageBgLay;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView inLibTv;

  @NonNull
  public final CardView info2CardView;

  @NonNull
  public final LinearLayout infoChapters;

  @NonNull
  public final LinearLayout infoMain;

  @NonNull
  public final ConstraintLayout infosLatout;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Holds the root itself, the same object as rootView. Unlike every other public field it is
   * never looked up by id, so it can never be the id reported as missing.
   */
  @NonNull
  public final NestedScrollView llmain;

  @NonNull
  public final ProgressBar loadInfoProgress;

  @NonNull
  public final TextView numberOfRatings;

  @NonNull
  public final ProgressBar progressBarRating;

  @NonNull
  public final ConstraintLayout ratingWin;

  @NonNull
  public final Button saveRatBtn;

  @NonNull
  public final LinearLayout setRating;

  @NonNull
  public final TextView showTotalRating;

  @NonNull
  public final SeekBar storyRating;

  @NonNull
  public final ImageView supportUsImageView;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView totalRating4;

  @NonNull
  public final LinearLayout totalRatingLay;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView userAddRating;

  @NonNull
  public final ImageView userStarRat;

  @NonNull
  public final TextView workArtist;

  /**
   * Declared as a Material ShapeableImageView rather than a plain ImageView. If the view under
   * this id is only an ImageView, the lookup in bind throws ClassCastException instead of
   * returning null.
   */
  @NonNull
  public final ShapeableImageView workImage;

  @NonNull
  public final TextView workName;

  @NonNull
  public final TextView workNameVm;

  @NonNull
  public final TextView workRating;

  @NonNull
  public final TextView workRaw;

  @NonNull
  public final TextView workStatus;

  @NonNull
  public final TextView workWriter;

  @NonNull
  public final TextView workYear;

  /**
   * Private, so only bind can build an instance, and only after confirming that each argument is
   * non-null. Parameters arrive in the same order as the fields, with the root first.
   */
  private FragmentShowMangaInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView WorkStory, @NonNull ImageView activeNotification,
      @NonNull ImageView addToList, @NonNull LinearLayout addToListLay,
      @NonNull SeekBar artRating, @NonNull ImageButton backBtn,
      @NonNull LinearLayout backGroundCb, @NonNull Button cancelRatBtn,
      @NonNull RecyclerView chaptersRv, @NonNull TextView chaptersTextView,
      @NonNull SeekBar charactersRating, @NonNull ImageView commentVm,
      @NonNull ConstraintLayout constraintLayout, @NonNull Button continueReadingBtn,
      @NonNull ImageView fillterChapterBtn, @NonNull FlexboxLayout genreContainer,
      @NonNull ConstraintLayout imageBgLay, @NonNull ImageView imageView22,
      @NonNull ImageView imageView9, @NonNull TextView inLibTv,
      @NonNull CardView info2CardView, @NonNull LinearLayout infoChapters,
      @NonNull LinearLayout infoMain, @NonNull ConstraintLayout infosLatout,
      @NonNull LinearLayout linearLayout3, @NonNull NestedScrollView llmain,
      @NonNull ProgressBar loadInfoProgress, @NonNull TextView numberOfRatings,
      @NonNull ProgressBar progressBarRating, @NonNull ConstraintLayout ratingWin,
      @NonNull Button saveRatBtn, @NonNull LinearLayout setRating,
      @NonNull TextView showTotalRating, @NonNull SeekBar storyRating,
      @NonNull ImageView supportUsImageView, @NonNull TextView textView11,
      @NonNull TextView textView13, @NonNull TextView textView15, @NonNull TextView textView18,
      @NonNull TextView textView27, @NonNull TextView textView5, @NonNull TextView totalRating4,
      @NonNull LinearLayout totalRatingLay, @NonNull TextView type,
      @NonNull TextView userAddRating, @NonNull ImageView userStarRat,
      @NonNull TextView workArtist, @NonNull ShapeableImageView workImage,
      @NonNull TextView workName, @NonNull TextView workNameVm, @NonNull TextView workRating,
      @NonNull TextView workRaw, @NonNull TextView workStatus, @NonNull TextView workWriter,
      @NonNull TextView workYear) {
    // Plain assignments with no null checks. The non-null promise on every field rests entirely on
    // bind having rejected any missing view first.
    this.rootView = rootView;
    this.WorkStory = WorkStory;
    this.activeNotification = activeNotification;
    this.addToList = addToList;
    this.addToListLay = addToListLay;
    this.artRating = artRating;
    this.backBtn = backBtn;
    this.backGroundCb = backGroundCb;
    this.cancelRatBtn = cancelRatBtn;
    this.chaptersRv = chaptersRv;
    this.chaptersTextView = chaptersTextView;
    this.charactersRating = charactersRating;
    this.commentVm = commentVm;
    this.constraintLayout = constraintLayout;
    this.continueReadingBtn = continueReadingBtn;
    this.fillterChapterBtn = fillterChapterBtn;
    this.genreContainer = genreContainer;
    this.imageBgLay = imageBgLay;
    this.imageView22 = imageView22;
    this.imageView9 = imageView9;
    this.inLibTv = inLibTv;
    this.info2CardView = info2CardView;
    this.infoChapters = infoChapters;
    this.infoMain = infoMain;
    this.infosLatout = infosLatout;
    this.linearLayout3 = linearLayout3;
    this.llmain = llmain;
    this.loadInfoProgress = loadInfoProgress;
    this.numberOfRatings = numberOfRatings;
    this.progressBarRating = progressBarRating;
    this.ratingWin = ratingWin;
    this.saveRatBtn = saveRatBtn;
    this.setRating = setRating;
    this.showTotalRating = showTotalRating;
    this.storyRating = storyRating;
    this.supportUsImageView = supportUsImageView;
    this.textView11 = textView11;
    this.textView13 = textView13;
    this.textView15 = textView15;
    this.textView18 = textView18;
    this.textView27 = textView27;
    this.textView5 = textView5;
    this.totalRating4 = totalRating4;
    this.totalRatingLay = totalRatingLay;
    this.type = type;
    this.userAddRating = userAddRating;
    this.userStarRat = userStarRat;
    this.workArtist = workArtist;
    this.workImage = workImage;
    this.workName = workName;
    this.workNameVm = workNameVm;
    this.workRating = workRating;
    this.workRaw = workRaw;
    this.workStatus = workStatus;
    this.workWriter = workWriter;
    this.workYear = workYear;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower NestedScrollView return type, so callers get
   * the scroll view without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters declared on the layout's root are not resolved
   * against any container, and the view is left unattached. The caller must add getRoot() to a
   * parent itself.
   */
  @NonNull
  public static FragmentShowMangaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowMangaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. With true, LayoutInflater
    // returns the parent instead of the new root, so bind would then search and cast the wrong
    // view. Passing parent still lets the root's layout parameters be generated for that
    // container.
    View root = inflater.inflate(R.layout.fragment_show_manga_info, parent, false);
    // Requires a non-null parent whenever attachToParent is true; a null parent here fails with a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so when attachToParent is true the returned binding's root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Works on any already inflated view, not only one from inflate, as long as its tree holds every
   * required id and its root is a NestedScrollView.
   */
  @NonNull
  public static FragmentShowMangaInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching, so when a check breaks out of this labeled block, id
    // still holds the id that failed. Lookups stop at the first miss: if both chaptersRv and
    // workYear are absent, only chaptersRv is reported.
    missingId: {
      id = R.id.WorkStory;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id. The result is assigned to a typed local, so a view of a different class under this id
      // throws ClassCastException here instead of giving null.
      TextView WorkStory = ViewBindings.findChildViewById(rootView, id);
      if (WorkStory == null) {
        break missingId;
      }

      id = R.id.activeNotification;
      ImageView activeNotification = ViewBindings.findChildViewById(rootView, id);
      if (activeNotification == null) {
        break missingId;
      }

      id = R.id.add_to_list;
      ImageView addToList = ViewBindings.findChildViewById(rootView, id);
      if (addToList == null) {
        break missingId;
      }

      id = R.id.addToListLay;
      LinearLayout addToListLay = ViewBindings.findChildViewById(rootView, id);
      if (addToListLay == null) {
        break missingId;
      }

      id = R.id.art_rating;
      SeekBar artRating = ViewBindings.findChildViewById(rootView, id);
      if (artRating == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backGroundCb;
      LinearLayout backGroundCb = ViewBindings.findChildViewById(rootView, id);
      if (backGroundCb == null) {
        break missingId;
      }

      id = R.id.cancel_rat_btn;
      Button cancelRatBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelRatBtn == null) {
        break missingId;
      }

      id = R.id.chaptersRv;
      RecyclerView chaptersRv = ViewBindings.findChildViewById(rootView, id);
      if (chaptersRv == null) {
        break missingId;
      }

      id = R.id.chaptersTextView;
      TextView chaptersTextView = ViewBindings.findChildViewById(rootView, id);
      if (chaptersTextView == null) {
        break missingId;
      }

      id = R.id.characters_rating;
      SeekBar charactersRating = ViewBindings.findChildViewById(rootView, id);
      if (charactersRating == null) {
        break missingId;
      }

      id = R.id.commentVm;
      ImageView commentVm = ViewBindings.findChildViewById(rootView, id);
      if (commentVm == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.continueReadingBtn;
      Button continueReadingBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueReadingBtn == null) {
        break missingId;
      }

      id = R.id.fillterChapterBtn;
      ImageView fillterChapterBtn = ViewBindings.findChildViewById(rootView, id);
      if (fillterChapterBtn == null) {
        break missingId;
      }

      id = R.id.genreContainer;
      FlexboxLayout genreContainer = ViewBindings.findChildViewById(rootView, id);
      if (genreContainer == null) {
        break missingId;
      }

      id = R.id.imageBgLay;
      ConstraintLayout imageBgLay = ViewBindings.findChildViewById(rootView, id);
      if (imageBgLay == null) {
        break missingId;
      }

      id = R.id.imageView22;
      ImageView imageView22 = ViewBindings.findChildViewById(rootView, id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.inLibTv;
      TextView inLibTv = ViewBindings.findChildViewById(rootView, id);
      if (inLibTv == null) {
        break missingId;
      }

      id = R.id.info2CardView;
      CardView info2CardView = ViewBindings.findChildViewById(rootView, id);
      if (info2CardView == null) {
        break missingId;
      }

      id = R.id.infoChapters;
      LinearLayout infoChapters = ViewBindings.findChildViewById(rootView, id);
      if (infoChapters == null) {
        break missingId;
      }

      id = R.id.infoMain;
      LinearLayout infoMain = ViewBindings.findChildViewById(rootView, id);
      if (infoMain == null) {
        break missingId;
      }

      id = R.id.infosLatout;
      ConstraintLayout infosLatout = ViewBindings.findChildViewById(rootView, id);
      if (infosLatout == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // llmain is bound by casting the root instead of by lookup, so it cannot be missing. A root
      // of another type throws ClassCastException here, but only after the earlier lookups
      // succeed. A tree whose root is wrong and which also lacks WorkStory therefore reports
      // WorkStory as missing first.
      NestedScrollView llmain = (NestedScrollView) rootView;

      id = R.id.loadInfoProgress;
      ProgressBar loadInfoProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadInfoProgress == null) {
        break missingId;
      }

      id = R.id.numberOfRatings;
      TextView numberOfRatings = ViewBindings.findChildViewById(rootView, id);
      if (numberOfRatings == null) {
        break missingId;
      }

      id = R.id.progressBarRating;
      ProgressBar progressBarRating = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRating == null) {
        break missingId;
      }

      id = R.id.ratingWin;
      ConstraintLayout ratingWin = ViewBindings.findChildViewById(rootView, id);
      if (ratingWin == null) {
        break missingId;
      }

      id = R.id.save_rat_btn;
      Button saveRatBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveRatBtn == null) {
        break missingId;
      }

      id = R.id.set_rating;
      LinearLayout setRating = ViewBindings.findChildViewById(rootView, id);
      if (setRating == null) {
        break missingId;
      }

      id = R.id.showTotalRating;
      TextView showTotalRating = ViewBindings.findChildViewById(rootView, id);
      if (showTotalRating == null) {
        break missingId;
      }

      id = R.id.story_rating;
      SeekBar storyRating = ViewBindings.findChildViewById(rootView, id);
      if (storyRating == null) {
        break missingId;
      }

      id = R.id.supportUsImageView;
      ImageView supportUsImageView = ViewBindings.findChildViewById(rootView, id);
      if (supportUsImageView == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.totalRating4;
      TextView totalRating4 = ViewBindings.findChildViewById(rootView, id);
      if (totalRating4 == null) {
        break missingId;
      }

      id = R.id.totalRatingLay;
      LinearLayout totalRatingLay = ViewBindings.findChildViewById(rootView, id);
      if (totalRatingLay == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.userAddRating;
      TextView userAddRating = ViewBindings.findChildViewById(rootView, id);
      if (userAddRating == null) {
        break missingId;
      }

      id = R.id.userStarRat;
      ImageView userStarRat = ViewBindings.findChildViewById(rootView, id);
      if (userStarRat == null) {
        break missingId;
      }

      id = R.id.workArtist;
      TextView workArtist = ViewBindings.findChildViewById(rootView, id);
      if (workArtist == null) {
        break missingId;
      }

      id = R.id.workImage;
      ShapeableImageView workImage = ViewBindings.findChildViewById(rootView, id);
      if (workImage == null) {
        break missingId;
      }

      id = R.id.workName;
      TextView workName = ViewBindings.findChildViewById(rootView, id);
      if (workName == null) {
        break missingId;
      }

      id = R.id.workNameVm;
      TextView workNameVm = ViewBindings.findChildViewById(rootView, id);
      if (workNameVm == null) {
        break missingId;
      }

      id = R.id.workRating;
      TextView workRating = ViewBindings.findChildViewById(rootView, id);
      if (workRating == null) {
        break missingId;
      }

      id = R.id.workRaw;
      TextView workRaw = ViewBindings.findChildViewById(rootView, id);
      if (workRaw == null) {
        break missingId;
      }

      id = R.id.workStatus;
      TextView workStatus = ViewBindings.findChildViewById(rootView, id);
      if (workStatus == null) {
        break missingId;
      }

      id = R.id.workWriter;
      TextView workWriter = ViewBindings.findChildViewById(rootView, id);
      if (workWriter == null) {
        break missingId;
      }

      // workYear is the last of 54 id lookups, so getting past this check means every required
      // view was found. The constructor below then receives no null.
      id = R.id.workYear;
      TextView workYear = ViewBindings.findChildViewById(rootView, id);
      if (workYear == null) {
        break missingId;
      }

      // Casts rootView again for the rootView field, so getRoot() and llmain return the same
      // object.
      return new FragmentShowMangaInfoBinding((NestedScrollView) rootView, WorkStory,
          activeNotification, addToList, addToListLay, artRating, backBtn, backGroundCb,
          cancelRatBtn, chaptersRv, chaptersTextView, charactersRating, commentVm, constraintLayout,
          continueReadingBtn, fillterChapterBtn, genreContainer, imageBgLay, imageView22, imageView9,
          inLibTv, info2CardView, infoChapters, infoMain, infosLatout, linearLayout3, llmain,
          loadInfoProgress, numberOfRatings, progressBarRating, ratingWin, saveRatBtn, setRating,
          showTotalRating, storyRating, supportUsImageView, textView11, textView13, textView15,
          textView18, textView27, textView5, totalRating4, totalRatingLay, type, userAddRating,
          userStarRat, workArtist, workImage, workName, workNameVm, workRating, workRaw, workStatus,
          workWriter, workYear);
    }
    // Reached only through a break, so id is the first required view that was not found.
    // getResourceName gives the package:type/entry form; an absent workYear, for example, reports
    // "com.cyvilix.mangawave:id/workYear".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound instance.
    // bind's NonNull return holds because every path either builds a full binding or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
