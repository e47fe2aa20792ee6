/*
 * Gives typed access to the views of the fragment_edit_work layout. Control runs from inflate to
 * bind to the private constructor. inflate builds the view tree. bind finds every required child
 * by id and casts the root to ScrollView. The constructor only stores what bind found. An instance
 * exists only when every lookup succeeded, so each field stays non-null for the object's whole
 * life, and a layout lacking any of these ids fails at bind time, naming the first absent id,
 * instead of failing later at first use.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.cyvilix.mangawave.R;

public final class FragmentEditWorkBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and handed out only through getRoot; its type is
   * ScrollView because bind casts the root to that class before construction.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * This and every public field below point into the same tree as rootView and are set once by the
   * constructor; none is ever null, because bind throws before construction whenever a lookup
   * returns nothing.
   */
  @NonNull
  public final RadioButton age13;

  @NonNull
  public final RadioButton age18;

  @NonNull
  public final Button buttonUpdateWork;

  @NonNull
  public final Chip chipAction;

  @NonNull
  public final Chip chipAdventure;

  @NonNull
  public final Chip chipComedy;

  @NonNull
  public final Chip chipDrama;

  @NonNull
  public final Chip chipFantasy;

  @NonNull
  public final Chip chipFri;

  @NonNull
  public final Chip chipHorror;

  @NonNull
  public final Chip chipMon;

  @NonNull
  public final Chip chipMystery;

  @NonNull
  public final Chip chipPsychological;

  @NonNull
  public final Chip chipRomance;

  @NonNull
  public final Chip chipSat;

  @NonNull
  public final Chip chipSchoolLife;

  @NonNull
  public final Chip chipSliceOfLife;

  @NonNull
  public final Chip chipSun;

  @NonNull
  public final Chip chipSupernatural;

  @NonNull
  public final Chip chipThu;

  @NonNull
  public final Chip chipTue;

  @NonNull
  public final Chip chipWed;

  /**
   * Found through its own id, like every chip, so bind relies on no parent-child link between the
   * chip groups and the chips.
   */
  @NonNull
  public final ChipGroup daysChipGroup;

  @NonNull
  public final ChipGroup genreChipGroup;

  @NonNull
  public final ImageView imageWorkView2;

  @NonNull
  public final RadioGroup mangAgeSelect;

  @NonNull
  public final RadioGroup mangaStatusSelect;

  @NonNull
  public final RadioGroup mangaTypeSelect;

  @NonNull
  public final ProgressBar progressBar8;

  @NonNull
  public final ProgressBar progressBar9;

  @NonNull
  public final RadioButton typeManga;

  @NonNull
  public final RadioButton typeManhua;

  @NonNull
  public final RadioButton typeManhwa;

  @NonNull
  public final RadioButton typeNovel;

  /**
   * Must be a TextInputEditText or subclass in the layout; a plain EditText carrying this id
   * passes the null check in bind but fails the typed assignment with ClassCastException.
   */
  @NonNull
  public final TextInputEditText upAnotherNames;

  @NonNull
  public final TextInputEditText upArtist;

  @NonNull
  public final RadioButton upMangaStatusContinue;

  @NonNull
  public final RadioButton upMangaStatusEnded;

  @NonNull
  public final RadioButton upMangaStatusStoped;

  @NonNull
  public final TextInputEditText upRawP;

  @NonNull
  public final TextInputEditText upStory;

  @NonNull
  public final TextInputEditText upWorkYear;

  @NonNull
  public final TextInputEditText upWriter;

  @NonNull
  public final LinearLayout workCompLay;

  /**
   * The only field typed as AutoCompleteTextView, with the same rule: a view of another class
   * under this id makes bind throw ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final AutoCompleteTextView workNameET;

  /**
   * Private, so bind is the only way to obtain an instance; bind has already checked each
   * argument, and this constructor stores the references without checks of its own.
   */
  private FragmentEditWorkBinding(@NonNull ScrollView rootView, @NonNull RadioButton age13,
      @NonNull RadioButton age18, @NonNull Button buttonUpdateWork, @NonNull Chip chipAction,
      @NonNull Chip chipAdventure, @NonNull Chip chipComedy, @NonNull Chip chipDrama,
      @NonNull Chip chipFantasy, @NonNull Chip chipFri, @NonNull Chip chipHorror,
      @NonNull Chip chipMon, @NonNull Chip chipMystery, @NonNull Chip chipPsychological,
      @NonNull Chip chipRomance, @NonNull Chip chipSat, @NonNull Chip chipSchoolLife,
      @NonNull Chip chipSliceOfLife, @NonNull Chip chipSun, @NonNull Chip chipSupernatural,
      @NonNull Chip chipThu, @NonNull Chip chipTue, @NonNull Chip chipWed,
      @NonNull ChipGroup daysChipGroup, @NonNull ChipGroup genreChipGroup,
      @NonNull ImageView imageWorkView2, @NonNull RadioGroup mangAgeSelect,
      @NonNull RadioGroup mangaStatusSelect, @NonNull RadioGroup mangaTypeSelect,
      @NonNull ProgressBar progressBar8, @NonNull ProgressBar progressBar9,
      @NonNull RadioButton typeManga, @NonNull RadioButton typeManhua,
      @NonNull RadioButton typeManhwa, @NonNull RadioButton typeNovel,
      @NonNull TextInputEditText upAnotherNames, @NonNull TextInputEditText upArtist,
      @NonNull RadioButton upMangaStatusContinue, @NonNull RadioButton upMangaStatusEnded,
      @NonNull RadioButton upMangaStatusStoped, @NonNull TextInputEditText upRawP,
      @NonNull TextInputEditText upStory, @NonNull TextInputEditText upWorkYear,
      @NonNull TextInputEditText upWriter, @NonNull LinearLayout workCompLay,
      @NonNull AutoCompleteTextView workNameET) {
    this.rootView = rootView;
    this.age13 = age13;
    this.age18 = age18;
    this.buttonUpdateWork = buttonUpdateWork;
    this.chipAction = chipAction;
    this.chipAdventure = chipAdventure;
    this.chipComedy = chipComedy;
    this.chipDrama = chipDrama;
    this.chipFantasy = chipFantasy;
    this.chipFri = chipFri;
    this.chipHorror = chipHorror;
    this.chipMon = chipMon;
    this.chipMystery = chipMystery;
    this.chipPsychological = chipPsychological;
    this.chipRomance = chipRomance;
    this.chipSat = chipSat;
    this.chipSchoolLife = chipSchoolLife;
    this.chipSliceOfLife = chipSliceOfLife;
    this.chipSun = chipSun;
    this.chipSupernatural = chipSupernatural;
    this.chipThu = chipThu;
    this.chipTue = chipTue;
    this.chipWed = chipWed;
    this.daysChipGroup = daysChipGroup;
    this.genreChipGroup = genreChipGroup;
    this.imageWorkView2 = imageWorkView2;
    this.mangAgeSelect = mangAgeSelect;
    this.mangaStatusSelect = mangaStatusSelect;
    this.mangaTypeSelect = mangaTypeSelect;
    this.progressBar8 = progressBar8;
    this.progressBar9 = progressBar9;
    this.typeManga = typeManga;
    this.typeManhua = typeManhua;
    this.typeManhwa = typeManhwa;
    this.typeNovel = typeNovel;
    this.upAnotherNames = upAnotherNames;
    this.upArtist = upArtist;
    this.upMangaStatusContinue = upMangaStatusContinue;
    this.upMangaStatusEnded = upMangaStatusEnded;
    this.upMangaStatusStoped = upMangaStatusStoped;
    this.upRawP = upRawP;
    this.upStory = upStory;
    this.upWorkYear = upWorkYear;
    this.upWriter = upWriter;
    this.workCompLay = workCompLay;
    this.workNameET = workNameET;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere;
   * the caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static FragmentEditWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, the one combination that can never reach the addView
    // call.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; if attachToParent is true and parent is
   * null, the addView call throws NullPointerException.
   */
  @NonNull
  public static FragmentEditWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the inflated root itself, which
    // bind needs, while still using parent, when present, to build the root's layout params;
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_edit_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a layout missing a required id throws here even though the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Requires a root whose class is ScrollView or a subclass, with every required id on some view
   * beneath it; extra views are ignored. Lookups run in field order and stop at the first null
   * result.
   */
  @NonNull
  public static FragmentEditWorkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break out of this labeled block skips the constructor call and lands on the throw below,
    // with id still holding the lookup that failed.
    missingId: {
      // id is reassigned before each lookup so that, on a break, it names the exact view that was
      // absent; if chipAction and chipWed were both missing, the search would stop at chipAction
      // and report only that one.
      id = R.id.age13;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id; its result is cast to the variable's type, so a view with the right id but the wrong
      // class throws ClassCastException here instead of reaching the missing-id path.
      RadioButton age13 = ViewBindings.findChildViewById(rootView, id);
      if (age13 == null) {
        break missingId;
      }

      // The same assign, look up and test steps repeat for each view; a view in the layout that no
      // block names is neither checked nor exposed as a field.
      id = R.id.age18;
      RadioButton age18 = ViewBindings.findChildViewById(rootView, id);
      if (age18 == null) {
        break missingId;
      }

      id = R.id.buttonUpdateWork;
      Button buttonUpdateWork = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateWork == null) {
        break missingId;
      }

      id = R.id.chipAction;
      Chip chipAction = ViewBindings.findChildViewById(rootView, id);
      if (chipAction == null) {
        break missingId;
      }

      id = R.id.chipAdventure;
      Chip chipAdventure = ViewBindings.findChildViewById(rootView, id);
      if (chipAdventure == null) {
        break missingId;
      }

      id = R.id.chipComedy;
      Chip chipComedy = ViewBindings.findChildViewById(rootView, id);
      if (chipComedy == null) {
        break missingId;
      }

      id = R.id.chipDrama;
      Chip chipDrama = ViewBindings.findChildViewById(rootView, id);
      if (chipDrama == null) {
        break missingId;
      }

      id = R.id.chipFantasy;
      Chip chipFantasy = ViewBindings.findChildViewById(rootView, id);
      if (chipFantasy == null) {
        break missingId;
      }

      id = R.id.chipFri;
      Chip chipFri = ViewBindings.findChildViewById(rootView, id);
      if (chipFri == null) {
        break missingId;
      }

      id = R.id.chipHorror;
      Chip chipHorror = ViewBindings.findChildViewById(rootView, id);
      if (chipHorror == null) {
        break missingId;
      }

      id = R.id.chipMon;
      Chip chipMon = ViewBindings.findChildViewById(rootView, id);
      if (chipMon == null) {
        break missingId;
      }

      id = R.id.chipMystery;
      Chip chipMystery = ViewBindings.findChildViewById(rootView, id);
      if (chipMystery == null) {
        break missingId;
      }

      id = R.id.chipPsychological;
      Chip chipPsychological = ViewBindings.findChildViewById(rootView, id);
      if (chipPsychological == null) {
        break missingId;
      }

      id = R.id.chipRomance;
      Chip chipRomance = ViewBindings.findChildViewById(rootView, id);
      if (chipRomance == null) {
        break missingId;
      }

      id = R.id.chipSat;
      Chip chipSat = ViewBindings.findChildViewById(rootView, id);
      if (chipSat == null) {
        break missingId;
      }

      id = R.id.chipSchoolLife;
      Chip chipSchoolLife = ViewBindings.findChildViewById(rootView, id);
      if (chipSchoolLife == null) {
        break missingId;
      }

      id = R.id.chipSliceOfLife;
      Chip chipSliceOfLife = ViewBindings.findChildViewById(rootView, id);
      if (chipSliceOfLife == null) {
        break missingId;
      }

      id = R.id.chipSun;
      Chip chipSun = ViewBindings.findChildViewById(rootView, id);
      if (chipSun == null) {
        break missingId;
      }

      id = R.id.chipSupernatural;
      Chip chipSupernatural = ViewBindings.findChildViewById(rootView, id);
      if (chipSupernatural == null) {
        break missingId;
      }

      id = R.id.chipThu;
      Chip chipThu = ViewBindings.findChildViewById(rootView, id);
      if (chipThu == null) {
        break missingId;
      }

      id = R.id.chipTue;
      Chip chipTue = ViewBindings.findChildViewById(rootView, id);
      if (chipTue == null) {
        break missingId;
      }

      id = R.id.chipWed;
      Chip chipWed = ViewBindings.findChildViewById(rootView, id);
      if (chipWed == null) {
        break missingId;
      }

      // Group views are checked in the same sequence as the chips, so an absent group is reported
      // only when every chip above it was found.
      id = R.id.daysChipGroup;
      ChipGroup daysChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (daysChipGroup == null) {
        break missingId;
      }

      id = R.id.genreChipGroup;
      ChipGroup genreChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (genreChipGroup == null) {
        break missingId;
      }

      id = R.id.imageWorkView2;
      ImageView imageWorkView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageWorkView2 == null) {
        break missingId;
      }

      id = R.id.mangAgeSelect;
      RadioGroup mangAgeSelect = ViewBindings.findChildViewById(rootView, id);
      if (mangAgeSelect == null) {
        break missingId;
      }

      id = R.id.mangaStatusSelect;
      RadioGroup mangaStatusSelect = ViewBindings.findChildViewById(rootView, id);
      if (mangaStatusSelect == null) {
        break missingId;
      }

      id = R.id.mangaTypeSelect;
      RadioGroup mangaTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (mangaTypeSelect == null) {
        break missingId;
      }

      id = R.id.progressBar8;
      ProgressBar progressBar8 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar8 == null) {
        break missingId;
      }

      id = R.id.progressBar9;
      ProgressBar progressBar9 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar9 == null) {
        break missingId;
      }

      id = R.id.typeManga;
      RadioButton typeManga = ViewBindings.findChildViewById(rootView, id);
      if (typeManga == null) {
        break missingId;
      }

      id = R.id.typeManhua;
      RadioButton typeManhua = ViewBindings.findChildViewById(rootView, id);
      if (typeManhua == null) {
        break missingId;
      }

      id = R.id.typeManhwa;
      RadioButton typeManhwa = ViewBindings.findChildViewById(rootView, id);
      if (typeManhwa == null) {
        break missingId;
      }

      id = R.id.typeNovel;
      RadioButton typeNovel = ViewBindings.findChildViewById(rootView, id);
      if (typeNovel == null) {
        break missingId;
      }

      id = R.id.upAnotherNames;
      TextInputEditText upAnotherNames = ViewBindings.findChildViewById(rootView, id);
      if (upAnotherNames == null) {
        break missingId;
      }

      id = R.id.upArtist;
      TextInputEditText upArtist = ViewBindings.findChildViewById(rootView, id);
      if (upArtist == null) {
        break missingId;
      }

      id = R.id.upMangaStatusContinue;
      RadioButton upMangaStatusContinue = ViewBindings.findChildViewById(rootView, id);
      if (upMangaStatusContinue == null) {
        break missingId;
      }

      id = R.id.upMangaStatusEnded;
      RadioButton upMangaStatusEnded = ViewBindings.findChildViewById(rootView, id);
      if (upMangaStatusEnded == null) {
        break missingId;
      }

      id = R.id.upMangaStatusStoped;
      RadioButton upMangaStatusStoped = ViewBindings.findChildViewById(rootView, id);
      if (upMangaStatusStoped == null) {
        break missingId;
      }

      id = R.id.upRawP;
      TextInputEditText upRawP = ViewBindings.findChildViewById(rootView, id);
      if (upRawP == null) {
        break missingId;
      }

      id = R.id.upStory;
      TextInputEditText upStory = ViewBindings.findChildViewById(rootView, id);
      if (upStory == null) {
        break missingId;
      }

      id = R.id.upWorkYear;
      TextInputEditText upWorkYear = ViewBindings.findChildViewById(rootView, id);
      if (upWorkYear == null) {
        break missingId;
      }

      id = R.id.upWriter;
      TextInputEditText upWriter = ViewBindings.findChildViewById(rootView, id);
      if (upWriter == null) {
        break missingId;
      }

      id = R.id.workCompLay;
      LinearLayout workCompLay = ViewBindings.findChildViewById(rootView, id);
      if (workCompLay == null) {
        break missingId;
      }

      id = R.id.workNameET;
      AutoCompleteTextView workNameET = ViewBindings.findChildViewById(rootView, id);
      if (workNameET == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every child has been found, so a missing child is
      // always reported before a wrong root type, which throws ClassCastException here.
      return new FragmentEditWorkBinding((ScrollView) rootView, age13, age18, buttonUpdateWork,
          chipAction, chipAdventure, chipComedy, chipDrama, chipFantasy, chipFri, chipHorror,
          chipMon, chipMystery, chipPsychological, chipRomance, chipSat, chipSchoolLife,
          chipSliceOfLife, chipSun, chipSupernatural, chipThu, chipTue, chipWed, daysChipGroup,
          genreChipGroup, imageWorkView2, mangAgeSelect, mangaStatusSelect, mangaTypeSelect,
          progressBar8, progressBar9, typeManga, typeManhua, typeManhwa, typeNovel, upAnotherNames,
          upArtist, upMangaStatusContinue, upMangaStatusEnded, upMangaStatusStoped, upRawP, upStory,
          upWorkYear, upWriter, workCompLay, workNameET);
    }
    // Reached only through a break. getResourceName returns the full "package:type/entry" form, so
    // a missing age13 would read "com.cyvilix.mangawave:id/age13".
    String missingId = rootView.getResources().getResourceName(id);
    // The throw ends bind without returning, so a caller never sees a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
