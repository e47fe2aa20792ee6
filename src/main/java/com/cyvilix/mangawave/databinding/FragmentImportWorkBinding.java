/*
 * Wraps the view tree inflated from R.layout.fragment_import_work, whose root is a ScrollView, in
 * an object with one final field per view that has an id: 41 Chip fields, a ChipGroup, two
 * RadioGroups, seven RadioButtons, seven EditTexts, eleven TextViews, an ImageView, a ProgressBar,
 * a LinearLayout and a Button. Either inflate method inflates the layout and hands its root to
 * bind. bind looks up each view by id in a fixed order, then either returns a fully populated
 * binding or throws on the first id it cannot find. The constructor is private and every field is
 * final, so each instance comes from bind and keeps the views found there. Instances share no
 * state; calling inflate again builds a new tree and a new binding.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.cyvilix.mangawave.R;

/**
 * Implementing ViewBinding lets code written against that interface call getRoot without knowing
 * this concrete layout; the class holds references and adds no behaviour of its own.
 */
public final class FragmentImportWorkBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the exact object passed to bind, narrowed to
   * ScrollView by the cast at the end of bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is assigned once in the constructor from a lookup that bind has already
   * checked for null, so callers can use the fields without null checks for as long as they hold
   * this binding.
   */
  @NonNull
  public final TextView GenresTextGroupo;

  /**
   * The 41 Chip fields from here down to chipSystem are each found by their own id, not by walking
   * genreChipGroup. A chip with one of these ids is found wherever it sits in the tree, and a chip
   * without a matching field gets no reference here.
   */
  @NonNull
  public final Chip chipAction;

  @NonNull
  public final Chip chipAdventure;

  @NonNull
  public final Chip chipAgriculture;

  @NonNull
  public final Chip chipBloody;

  @NonNull
  public final Chip chipColoredManga;

  @NonNull
  public final Chip chipComedy;

  @NonNull
  public final Chip chipCooking;

  @NonNull
  public final Chip chipCrime;

  @NonNull
  public final Chip chipDemon;

  @NonNull
  public final Chip chipDrama;

  @NonNull
  public final Chip chipEconomy;

  @NonNull
  public final Chip chipFanArt;

  @NonNull
  public final Chip chipFantasy;

  @NonNull
  public final Chip chipGame;

  @NonNull
  public final Chip chipHarem;

  @NonNull
  public final Chip chipHistorical;

  @NonNull
  public final Chip chipIncarnation;

  @NonNull
  public final Chip chipIsekai;

  @NonNull
  public final Chip chipMagic;

  @NonNull
  public final Chip chipMartialArts;

  @NonNull
  public final Chip chipMecha;

  @NonNull
  public final Chip chipMilitary;

  @NonNull
  public final Chip chipMonsters;

  @NonNull
  public final Chip chipOneShot;

  @NonNull
  public final Chip chipPolice;

  @NonNull
  public final Chip chipPolitical;

  @NonNull
  public final Chip chipPsychological;

  @NonNull
  public final Chip chipReincarnation;

  @NonNull
  public final Chip chipRevenge;

  @NonNull
  public final Chip chipRomantic;

  @NonNull
  public final Chip chipSarcastic;

  @NonNull
  public final Chip chipSchool;

  @NonNull
  public final Chip chipSciFi;

  @NonNull
  public final Chip chipSeinen;

  @NonNull
  public final Chip chipShojo;

  @NonNull
  public final Chip chipShonen;

  @NonNull
  public final Chip chipSports;

  @NonNull
  public final Chip chipSupernatural;

  @NonNull
  public final Chip chipSuperpower;

  @NonNull
  public final Chip chipSuspense;

  @NonNull
  public final Chip chipSystem;

  /**
   * The group and its chips are independent fields, and no list links them, so code that needs
   * every chip must either name each field or walk the group's children at runtime.
   */
  @NonNull
  public final ChipGroup genreChipGroup;

  @NonNull
  public final ImageView imageWorkView;

  @NonNull
  public final ProgressBar loadProgressBar;

  /**
   * Which of the seven RadioButton fields belong to mangaStatusSelect or to mangaTypeSelect is
   * decided by the layout, not here; groups and buttons alike are looked up directly beneath the
   * root.
   */
  @NonNull
  public final RadioGroup mangaStatusSelect;

  @NonNull
  public final RadioGroup mangaTypeSelect;

  /**
   * The binding records no parent-child relations, so each field reaches its view directly,
   * however deeply that view is nested in this container or elsewhere.
   */
  @NonNull
  public final LinearLayout mangainfo;

  /**
   * The only Button in the binding; no click listener is attached to it or to any other view here,
   * so wiring behaviour is left to the caller.
   */
  @NonNull
  public final Button saveWorkInfo;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView63;

  @NonNull
  public final EditText upAnotherNames;

  @NonNull
  public final EditText upArtist;

  /**
   * Buttons are exposed individually as well as through their groups, so a caller may test one
   * button's checked state or ask the RadioGroup which child is checked; both read the same
   * inflated views.
   */
  @NonNull
  public final RadioButton upComicType;

  @NonNull
  public final RadioButton upMangaStatusContinue;

  @NonNull
  public final RadioButton upMangaStatusEnded;

  @NonNull
  public final RadioButton upMangaStatusStoped;

  @NonNull
  public final RadioButton upMangaType;

  @NonNull
  public final RadioButton upManhaType;

  @NonNull
  public final RadioButton upManhwaType;

  @NonNull
  public final EditText upRawP;

  @NonNull
  public final TextView upStatusText;

  @NonNull
  public final EditText upStory;

  @NonNull
  public final EditText upWorkName;

  @NonNull
  public final TextView upWorkText1;

  @NonNull
  public final TextView upWorkText2;

  @NonNull
  public final EditText upWorkYear;

  @NonNull
  public final EditText upWriter;

  /**
   * Private, so bind is the only way to obtain an instance. Parameter order must match the
   * argument list at the end of bind exactly: many neighbouring parameters share a type, so
   * swapping two Chip or two EditText arguments would still compile and silently point fields at
   * the wrong views.
   */
  private FragmentImportWorkBinding(@NonNull ScrollView rootView,
      @NonNull TextView GenresTextGroupo, @NonNull Chip chipAction, @NonNull Chip chipAdventure,
      @NonNull Chip chipAgriculture, @NonNull Chip chipBloody, @NonNull Chip chipColoredManga,
      @NonNull Chip chipComedy, @NonNull Chip chipCooking, @NonNull Chip chipCrime,
      @NonNull Chip chipDemon, @NonNull Chip chipDrama, @NonNull Chip chipEconomy,
      @NonNull Chip chipFanArt, @NonNull Chip chipFantasy, @NonNull Chip chipGame,
      @NonNull Chip chipHarem, @NonNull Chip chipHistorical, @NonNull Chip chipIncarnation,
      @NonNull Chip chipIsekai, @NonNull Chip chipMagic, @NonNull Chip chipMartialArts,
      @NonNull Chip chipMecha, @NonNull Chip chipMilitary, @NonNull Chip chipMonsters,
      @NonNull Chip chipOneShot, @NonNull Chip chipPolice, @NonNull Chip chipPolitical,
      @NonNull Chip chipPsychological, @NonNull Chip chipReincarnation, @NonNull Chip chipRevenge,
      @NonNull Chip chipRomantic, @NonNull Chip chipSarcastic, @NonNull Chip chipSchool,
      @NonNull Chip chipSciFi, @NonNull Chip chipSeinen, @NonNull Chip chipShojo,
      @NonNull Chip chipShonen, @NonNull Chip chipSports, @NonNull Chip chipSupernatural,
      @NonNull Chip chipSuperpower, @NonNull Chip chipSuspense, @NonNull Chip chipSystem,
      @NonNull ChipGroup genreChipGroup, @NonNull ImageView imageWorkView,
      @NonNull ProgressBar loadProgressBar, @NonNull RadioGroup mangaStatusSelect,
      @NonNull RadioGroup mangaTypeSelect, @NonNull LinearLayout mangainfo,
      @NonNull Button saveWorkInfo, @NonNull TextView textView17, @NonNull TextView textView3,
      @NonNull TextView textView31, @NonNull TextView textView32, @NonNull TextView textView33,
      @NonNull TextView textView34, @NonNull TextView textView63, @NonNull EditText upAnotherNames,
      @NonNull EditText upArtist, @NonNull RadioButton upComicType,
      @NonNull RadioButton upMangaStatusContinue, @NonNull RadioButton upMangaStatusEnded,
      @NonNull RadioButton upMangaStatusStoped, @NonNull RadioButton upMangaType,
      @NonNull RadioButton upManhaType, @NonNull RadioButton upManhwaType,
      @NonNull EditText upRawP, @NonNull TextView upStatusText, @NonNull EditText upStory,
      @NonNull EditText upWorkName, @NonNull TextView upWorkText1, @NonNull TextView upWorkText2,
      @NonNull EditText upWorkYear, @NonNull EditText upWriter) {
    // Stores each argument in its like-named field and changes nothing on any view, so every
    // widget keeps the state that layout inflation gave it.
    this.rootView = rootView;
    this.GenresTextGroupo = GenresTextGroupo;
    this.chipAction = chipAction;
    this.chipAdventure = chipAdventure;
    this.chipAgriculture = chipAgriculture;
    this.chipBloody = chipBloody;
    this.chipColoredManga = chipColoredManga;
    this.chipComedy = chipComedy;
    this.chipCooking = chipCooking;
    this.chipCrime = chipCrime;
    this.chipDemon = chipDemon;
    this.chipDrama = chipDrama;
    this.chipEconomy = chipEconomy;
    this.chipFanArt = chipFanArt;
    this.chipFantasy = chipFantasy;
    this.chipGame = chipGame;
    this.chipHarem = chipHarem;
    this.chipHistorical = chipHistorical;
    this.chipIncarnation = chipIncarnation;
    this.chipIsekai = chipIsekai;
    this.chipMagic = chipMagic;
    this.chipMartialArts = chipMartialArts;
    this.chipMecha = chipMecha;
    this.chipMilitary = chipMilitary;
    this.chipMonsters = chipMonsters;
    this.chipOneShot = chipOneShot;
    this.chipPolice = chipPolice;
    this.chipPolitical = chipPolitical;
    this.chipPsychological = chipPsychological;
    this.chipReincarnation = chipReincarnation;
    this.chipRevenge = chipRevenge;
    this.chipRomantic = chipRomantic;
    this.chipSarcastic = chipSarcastic;
    this.chipSchool = chipSchool;
    this.chipSciFi = chipSciFi;
    this.chipSeinen = chipSeinen;
    this.chipShojo = chipShojo;
    this.chipShonen = chipShonen;
    this.chipSports = chipSports;
    this.chipSupernatural = chipSupernatural;
    this.chipSuperpower = chipSuperpower;
    this.chipSuspense = chipSuspense;
    this.chipSystem = chipSystem;
    this.genreChipGroup = genreChipGroup;
    this.imageWorkView = imageWorkView;
    this.loadProgressBar = loadProgressBar;
    this.mangaStatusSelect = mangaStatusSelect;
    this.mangaTypeSelect = mangaTypeSelect;
    this.mangainfo = mangainfo;
    this.saveWorkInfo = saveWorkInfo;
    this.textView17 = textView17;
    this.textView3 = textView3;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.textView63 = textView63;
    this.upAnotherNames = upAnotherNames;
    this.upArtist = upArtist;
    this.upComicType = upComicType;
    this.upMangaStatusContinue = upMangaStatusContinue;
    this.upMangaStatusEnded = upMangaStatusEnded;
    this.upMangaStatusStoped = upMangaStatusStoped;
    this.upMangaType = upMangaType;
    this.upManhaType = upManhaType;
    this.upManhwaType = upManhwaType;
    this.upRawP = upRawP;
    this.upStatusText = upStatusText;
    this.upStory = upStory;
    this.upWorkName = upWorkName;
    this.upWorkText1 = upWorkText1;
    this.upWorkText2 = upWorkText2;
    this.upWorkYear = upWorkYear;
    this.upWriter = upWriter;
  }

  /**
   * The covariant return type narrows ViewBinding's View to ScrollView, so callers get the root
   * without casting, and each call returns the same object.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Form for when no parent is known. With a null parent, LayoutInflater has no ViewGroup to build
   * LayoutParams from, so the root's layout_width, layout_height and other layout_ attributes are
   * not applied until the root is added to a container.
   */
  @NonNull
  public static FragmentImportWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while inflating with attachToRoot false lets the inflater build the root's
   * LayoutParams from that parent's type even when the root is not attached. attachToParent true
   * requires a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static FragmentImportWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Had it been true, LayoutInflater would return parent
    // rather than the inflated root, and bind would search beneath and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_import_work, parent, false);
    // Adding after inflation keeps root as the view handed to bind. Because addView runs first, a
    // missing id throws only after the root is already attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view throws out of bind at this call, so neither inflate method returns a
    // partial binding.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere from the same layout. rootView must be that layout's
   * ScrollView root itself, since views are searched beneath it and it is then cast.
   */
  @NonNull
  public static FragmentImportWorkBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported after the block.
    int id;
    // missingId labels a block, not a loop: break missingId skips the return and falls through to
    // the throw after the block. The label and the String declared later share the name legally,
    // because Java keeps labels in a separate namespace from variables.
    missingId: {
      // Lookups run in a fixed order, and only the first absent id is reported. If both
      // GenresTextGroupo and chipAction are missing, the exception names GenresTextGroupo and the
      // chipAction lookup never runs.
      id = R.id.GenresTextGroupo;
      // findChildViewById returns null when nothing beneath rootView carries the id. Its generic
      // result is cast to the declared type at assignment, so a view with the right id but a
      // different class fails with ClassCastException here instead of taking the missing-view
      // path.
      TextView GenresTextGroupo = ViewBindings.findChildViewById(rootView, id);
      if (GenresTextGroupo == null) {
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

      id = R.id.chipAgriculture;
      Chip chipAgriculture = ViewBindings.findChildViewById(rootView, id);
      if (chipAgriculture == null) {
        break missingId;
      }

      id = R.id.chipBloody;
      Chip chipBloody = ViewBindings.findChildViewById(rootView, id);
      if (chipBloody == null) {
        break missingId;
      }

      id = R.id.chipColoredManga;
      Chip chipColoredManga = ViewBindings.findChildViewById(rootView, id);
      if (chipColoredManga == null) {
        break missingId;
      }

      id = R.id.chipComedy;
      Chip chipComedy = ViewBindings.findChildViewById(rootView, id);
      if (chipComedy == null) {
        break missingId;
      }

      id = R.id.chipCooking;
      Chip chipCooking = ViewBindings.findChildViewById(rootView, id);
      if (chipCooking == null) {
        break missingId;
      }

      id = R.id.chipCrime;
      Chip chipCrime = ViewBindings.findChildViewById(rootView, id);
      if (chipCrime == null) {
        break missingId;
      }

      id = R.id.chipDemon;
      Chip chipDemon = ViewBindings.findChildViewById(rootView, id);
      if (chipDemon == null) {
        break missingId;
      }

      id = R.id.chipDrama;
      Chip chipDrama = ViewBindings.findChildViewById(rootView, id);
      if (chipDrama == null) {
        break missingId;
      }

      id = R.id.chipEconomy;
      Chip chipEconomy = ViewBindings.findChildViewById(rootView, id);
      if (chipEconomy == null) {
        break missingId;
      }

      id = R.id.chipFanArt;
      Chip chipFanArt = ViewBindings.findChildViewById(rootView, id);
      if (chipFanArt == null) {
        break missingId;
      }

      id = R.id.chipFantasy;
      Chip chipFantasy = ViewBindings.findChildViewById(rootView, id);
      if (chipFantasy == null) {
        break missingId;
      }

      id = R.id.chipGame;
      Chip chipGame = ViewBindings.findChildViewById(rootView, id);
      if (chipGame == null) {
        break missingId;
      }

      id = R.id.chipHarem;
      Chip chipHarem = ViewBindings.findChildViewById(rootView, id);
      if (chipHarem == null) {
        break missingId;
      }

      id = R.id.chipHistorical;
      Chip chipHistorical = ViewBindings.findChildViewById(rootView, id);
      if (chipHistorical == null) {
        break missingId;
      }

      id = R.id.chipIncarnation;
      Chip chipIncarnation = ViewBindings.findChildViewById(rootView, id);
      if (chipIncarnation == null) {
        break missingId;
      }

      id = R.id.chipIsekai;
      Chip chipIsekai = ViewBindings.findChildViewById(rootView, id);
      if (chipIsekai == null) {
        break missingId;
      }

      id = R.id.chipMagic;
      Chip chipMagic = ViewBindings.findChildViewById(rootView, id);
      if (chipMagic == null) {
        break missingId;
      }

      id = R.id.chipMartialArts;
      Chip chipMartialArts = ViewBindings.findChildViewById(rootView, id);
      if (chipMartialArts == null) {
        break missingId;
      }

      id = R.id.chipMecha;
      Chip chipMecha = ViewBindings.findChildViewById(rootView, id);
      if (chipMecha == null) {
        break missingId;
      }

      id = R.id.chipMilitary;
      Chip chipMilitary = ViewBindings.findChildViewById(rootView, id);
      if (chipMilitary == null) {
        break missingId;
      }

      id = R.id.chipMonsters;
      Chip chipMonsters = ViewBindings.findChildViewById(rootView, id);
      if (chipMonsters == null) {
        break missingId;
      }

      id = R.id.chipOneShot;
      Chip chipOneShot = ViewBindings.findChildViewById(rootView, id);
      if (chipOneShot == null) {
        break missingId;
      }

      id = R.id.chipPolice;
      Chip chipPolice = ViewBindings.findChildViewById(rootView, id);
      if (chipPolice == null) {
        break missingId;
      }

      id = R.id.chipPolitical;
      Chip chipPolitical = ViewBindings.findChildViewById(rootView, id);
      if (chipPolitical == null) {
        break missingId;
      }

      id = R.id.chipPsychological;
      Chip chipPsychological = ViewBindings.findChildViewById(rootView, id);
      if (chipPsychological == null) {
        break missingId;
      }

      id = R.id.chipReincarnation;
      Chip chipReincarnation = ViewBindings.findChildViewById(rootView, id);
      if (chipReincarnation == null) {
        break missingId;
      }

      id = R.id.chipRevenge;
      Chip chipRevenge = ViewBindings.findChildViewById(rootView, id);
      if (chipRevenge == null) {
        break missingId;
      }

      id = R.id.chipRomantic;
      Chip chipRomantic = ViewBindings.findChildViewById(rootView, id);
      if (chipRomantic == null) {
        break missingId;
      }

      id = R.id.chipSarcastic;
      Chip chipSarcastic = ViewBindings.findChildViewById(rootView, id);
      if (chipSarcastic == null) {
        break missingId;
      }

      id = R.id.chipSchool;
      Chip chipSchool = ViewBindings.findChildViewById(rootView, id);
      if (chipSchool == null) {
        break missingId;
      }

      id = R.id.chipSciFi;
      Chip chipSciFi = ViewBindings.findChildViewById(rootView, id);
      if (chipSciFi == null) {
        break missingId;
      }

      id = R.id.chipSeinen;
      Chip chipSeinen = ViewBindings.findChildViewById(rootView, id);
      if (chipSeinen == null) {
        break missingId;
      }

      id = R.id.chipShojo;
      Chip chipShojo = ViewBindings.findChildViewById(rootView, id);
      if (chipShojo == null) {
        break missingId;
      }

      id = R.id.chipShonen;
      Chip chipShonen = ViewBindings.findChildViewById(rootView, id);
      if (chipShonen == null) {
        break missingId;
      }

      id = R.id.chipSports;
      Chip chipSports = ViewBindings.findChildViewById(rootView, id);
      if (chipSports == null) {
        break missingId;
      }

      id = R.id.chipSupernatural;
      Chip chipSupernatural = ViewBindings.findChildViewById(rootView, id);
      if (chipSupernatural == null) {
        break missingId;
      }

      id = R.id.chipSuperpower;
      Chip chipSuperpower = ViewBindings.findChildViewById(rootView, id);
      if (chipSuperpower == null) {
        break missingId;
      }

      id = R.id.chipSuspense;
      Chip chipSuspense = ViewBindings.findChildViewById(rootView, id);
      if (chipSuspense == null) {
        break missingId;
      }

      id = R.id.chipSystem;
      Chip chipSystem = ViewBindings.findChildViewById(rootView, id);
      if (chipSystem == null) {
        break missingId;
      }

      // Looked up only after all 41 chips, so a layout lacking both a chip and the group reports
      // the chip.
      id = R.id.genreChipGroup;
      ChipGroup genreChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (genreChipGroup == null) {
        break missingId;
      }

      id = R.id.imageWorkView;
      ImageView imageWorkView = ViewBindings.findChildViewById(rootView, id);
      if (imageWorkView == null) {
        break missingId;
      }

      id = R.id.loadProgressBar;
      ProgressBar loadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadProgressBar == null) {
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

      id = R.id.mangainfo;
      LinearLayout mangainfo = ViewBindings.findChildViewById(rootView, id);
      if (mangainfo == null) {
        break missingId;
      }

      id = R.id.saveWorkInfo;
      Button saveWorkInfo = ViewBindings.findChildViewById(rootView, id);
      if (saveWorkInfo == null) {
        break missingId;
      }

      // textView17 through textView63 are each required: removing any one from the layout makes
      // every bind fail, even when no caller reads that field.
      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView63;
      TextView textView63 = ViewBindings.findChildViewById(rootView, id);
      if (textView63 == null) {
        break missingId;
      }

      id = R.id.upAnotherNames;
      EditText upAnotherNames = ViewBindings.findChildViewById(rootView, id);
      if (upAnotherNames == null) {
        break missingId;
      }

      id = R.id.upArtist;
      EditText upArtist = ViewBindings.findChildViewById(rootView, id);
      if (upArtist == null) {
        break missingId;
      }

      // The RadioButton lookups run after both RadioGroup lookups, so a missing group is reported
      // ahead of any missing button.
      id = R.id.upComicType;
      RadioButton upComicType = ViewBindings.findChildViewById(rootView, id);
      if (upComicType == null) {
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

      id = R.id.upMangaType;
      RadioButton upMangaType = ViewBindings.findChildViewById(rootView, id);
      if (upMangaType == null) {
        break missingId;
      }

      id = R.id.upManhaType;
      RadioButton upManhaType = ViewBindings.findChildViewById(rootView, id);
      if (upManhaType == null) {
        break missingId;
      }

      id = R.id.upManhwaType;
      RadioButton upManhwaType = ViewBindings.findChildViewById(rootView, id);
      if (upManhwaType == null) {
        break missingId;
      }

      id = R.id.upRawP;
      EditText upRawP = ViewBindings.findChildViewById(rootView, id);
      if (upRawP == null) {
        break missingId;
      }

      id = R.id.upStatusText;
      TextView upStatusText = ViewBindings.findChildViewById(rootView, id);
      if (upStatusText == null) {
        break missingId;
      }

      id = R.id.upStory;
      EditText upStory = ViewBindings.findChildViewById(rootView, id);
      if (upStory == null) {
        break missingId;
      }

      id = R.id.upWorkName;
      EditText upWorkName = ViewBindings.findChildViewById(rootView, id);
      if (upWorkName == null) {
        break missingId;
      }

      id = R.id.upWorkText1;
      TextView upWorkText1 = ViewBindings.findChildViewById(rootView, id);
      if (upWorkText1 == null) {
        break missingId;
      }

      id = R.id.upWorkText2;
      TextView upWorkText2 = ViewBindings.findChildViewById(rootView, id);
      if (upWorkText2 == null) {
        break missingId;
      }

      id = R.id.upWorkYear;
      EditText upWorkYear = ViewBindings.findChildViewById(rootView, id);
      if (upWorkYear == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 73 views were found.
      id = R.id.upWriter;
      EditText upWriter = ViewBindings.findChildViewById(rootView, id);
      if (upWriter == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that holds all the ids but
      // is not a ScrollView fails with ClassCastException rather than with the missing-view
      // exception.
      return new FragmentImportWorkBinding((ScrollView) rootView, GenresTextGroupo, chipAction,
          chipAdventure, chipAgriculture, chipBloody, chipColoredManga, chipComedy, chipCooking,
          chipCrime, chipDemon, chipDrama, chipEconomy, chipFanArt, chipFantasy, chipGame, chipHarem,
          chipHistorical, chipIncarnation, chipIsekai, chipMagic, chipMartialArts, chipMecha,
          chipMilitary, chipMonsters, chipOneShot, chipPolice, chipPolitical, chipPsychological,
          chipReincarnation, chipRevenge, chipRomantic, chipSarcastic, chipSchool, chipSciFi,
          chipSeinen, chipShojo, chipShonen, chipSports, chipSupernatural, chipSuperpower,
          chipSuspense, chipSystem, genreChipGroup, imageWorkView, loadProgressBar, mangaStatusSelect,
          mangaTypeSelect, mangainfo, saveWorkInfo, textView17, textView3, textView31, textView32,
          textView33, textView34, textView63, upAnotherNames, upArtist, upComicType,
          upMangaStatusContinue, upMangaStatusEnded, upMangaStatusStoped, upMangaType, upManhaType,
          upManhwaType, upRawP, upStatusText, upStory, upWorkName, upWorkText1, upWorkText2,
          upWorkYear, upWriter);
    }
    // id still holds the value from the lookup that failed, because each step assigns id before
    // searching. getResourceName returns the full "package:type/entry" form, e.g.
    // "com.cyvilix.mangawave:id/chipAction" when that chip is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind and inflate never handle a partial
    // binding; the message ends with the full resource name resolved just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
