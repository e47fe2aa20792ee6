/*
 * Collects the views of the fragment_import_chapter layout into one object, so callers reach each
 * widget through a typed field instead of repeated findViewById calls. Both inflate overloads end
 * in bind, which searches for each required id in a fixed order and calls the private constructor
 * only after every search succeeds. A binding therefore exists only when all twenty-eight child
 * views were found. Otherwise bind throws, naming the first id that was missing. The object holds
 * no state besides the final view fields, and each is set once at construction.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/**
 * Implements ViewBinding, whose getRoot lets callers handle this binding like any other when they
 * need the top view of the hierarchy.
 */
public final class FragmentImportChapterBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which returns it typed as NestedScrollView; it is
     * the same object that bind received.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The public fields are final, and only bind calls the constructor after checking each lookup,
     * so none of them is ever null and callers may use them without null checks for the binding's
     * lifetime.
     */
    @NonNull
    public final EditText adsChoicesET;

    @NonNull
    public final Button buttonChoseFiles;

    @NonNull
    public final Button buttonImportChapter;

    @NonNull
    public final EditText chapterCoins;

    @NonNull
    public final EditText chapterNumber;

    @NonNull
    public final TextView chapterNumbertext;

    @NonNull
    public final TextView chapterNumbertext2;

    @NonNull
    public final EditText chapterTitle;

    @NonNull
    public final RadioGroup chapterTypeGroup;

    @NonNull
    public final CheckBox checkUpdatesDiscord;

    @NonNull
    public final ProgressBar checkWorkProgress;

    @NonNull
    public final ImageView checkedWorkImage;

    @NonNull
    public final LinearLayout inputsLay;

    @NonNull
    public final LinearLayout layoutAdsChoices;

    @NonNull
    public final TextView persentTextView;

    @NonNull
    public final RecyclerView previewRecyclerView;

    @NonNull
    public final ProgressBar progressBar2;

    @NonNull
    public final RadioButton radioFree;

    @NonNull
    public final RadioButton radioMoney;

    @NonNull
    public final SeekBar seekBarProgress;

    @NonNull
    public final TextView textView16;

    @NonNull
    public final TextView textView70;

    @NonNull
    public final TextView textView71;

    @NonNull
    public final TextView textView72;

    @NonNull
    public final TextView textView73;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final TextView textViewProgress;

    @NonNull
    public final AutoCompleteTextView workNameChapter;

    /**
     * Private so that bind is the only way to create an instance; it stores its arguments in field
     * order and does no checking of its own.
     */
    private FragmentImportChapterBinding(@NonNull NestedScrollView rootView,
            @NonNull EditText adsChoicesET, @NonNull Button buttonChoseFiles,
            @NonNull Button buttonImportChapter, @NonNull EditText chapterCoins,
            @NonNull EditText chapterNumber, @NonNull TextView chapterNumbertext,
            @NonNull TextView chapterNumbertext2, @NonNull EditText chapterTitle,
            @NonNull RadioGroup chapterTypeGroup, @NonNull CheckBox checkUpdatesDiscord,
            @NonNull ProgressBar checkWorkProgress, @NonNull ImageView checkedWorkImage,
            @NonNull LinearLayout inputsLay, @NonNull LinearLayout layoutAdsChoices,
            @NonNull TextView persentTextView, @NonNull RecyclerView previewRecyclerView,
            @NonNull ProgressBar progressBar2, @NonNull RadioButton radioFree,
            @NonNull RadioButton radioMoney, @NonNull SeekBar seekBarProgress,
            @NonNull TextView textView16, @NonNull TextView textView70, @NonNull TextView textView71,
            @NonNull TextView textView72, @NonNull TextView textView73, @NonNull TextView textView9,
            @NonNull TextView textViewProgress, @NonNull AutoCompleteTextView workNameChapter) {
        this.rootView = rootView;
        this.adsChoicesET = adsChoicesET;
        this.buttonChoseFiles = buttonChoseFiles;
        this.buttonImportChapter = buttonImportChapter;
        this.chapterCoins = chapterCoins;
        this.chapterNumber = chapterNumber;
        this.chapterNumbertext = chapterNumbertext;
        this.chapterNumbertext2 = chapterNumbertext2;
        this.chapterTitle = chapterTitle;
        this.chapterTypeGroup = chapterTypeGroup;
        this.checkUpdatesDiscord = checkUpdatesDiscord;
        this.checkWorkProgress = checkWorkProgress;
        this.checkedWorkImage = checkedWorkImage;
        this.inputsLay = inputsLay;
        this.layoutAdsChoices = layoutAdsChoices;
        this.persentTextView = persentTextView;
        this.previewRecyclerView = previewRecyclerView;
        this.progressBar2 = progressBar2;
        this.radioFree = radioFree;
        this.radioMoney = radioMoney;
        this.seekBarProgress = seekBarProgress;
        this.textView16 = textView16;
        this.textView70 = textView70;
        this.textView71 = textView71;
        this.textView72 = textView72;
        this.textView73 = textView73;
        this.textView9 = textView9;
        this.textViewProgress = textViewProgress;
        this.workNameChapter = workNameChapter;
    }

    /**
     * Returns the stored root without any lookup, so repeated calls give the same instance.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, the inflated root gets no layout
     * parameters from a container and is attached to nothing.
     */
    @NonNull
    public static FragmentImportChapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, optionally attaches, then delegates to bind, so a layout that lacks a required id
     * fails here and not at some later field access.
     */
    @NonNull
    public static FragmentImportChapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching is wanted, so the inflater returns
        // the layout's own root rather than parent; a non-null parent still supplies layout
        // parameters for that root.
        View root = inflater.inflate(R.layout.fragment_import_chapter, parent, false);
        // Attachment is done by hand after inflation, so parent must be non-null whenever
        // attachToParent is true, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so if a required view is missing, the root has already been
        // added to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Accepts any view tree that is already inflated; its top view must be a NestedScrollView and
     * must contain every required id.
     */
    @NonNull
    public static FragmentImportChapterBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that its last value survives the break and can be
        // turned into a name for the error message.
        int id;
        // The labeled block replaces nested ifs: each lookup either continues or breaks out, and
        // the success path returns inside the block, so falling out of it always means a lookup
        // failed.
        missingId: {
            // Setting id before each lookup lets the error path name the failing view; if
            // chapterCoins (the fourth lookup) and textView9 are both absent, the break happens at
            // chapterCoins and textView9 is never searched.
            id = R.id.adsChoicesET;
            // findChildViewById is generic, so its result is cast to the local variable's declared
            // type; a view of a different class under this id throws ClassCastException instead of
            // breaking out.
            EditText adsChoicesET = ViewBindings.findChildViewById(rootView, id);
            if (adsChoicesET == null) {
                break missingId;
            }

            id = R.id.buttonChoseFiles;
            Button buttonChoseFiles = ViewBindings.findChildViewById(rootView, id);
            if (buttonChoseFiles == null) {
                break missingId;
            }

            id = R.id.buttonImportChapter;
            Button buttonImportChapter = ViewBindings.findChildViewById(rootView, id);
            if (buttonImportChapter == null) {
                break missingId;
            }

            id = R.id.chapterCoins;
            EditText chapterCoins = ViewBindings.findChildViewById(rootView, id);
            if (chapterCoins == null) {
                break missingId;
            }

            id = R.id.chapterNumber;
            EditText chapterNumber = ViewBindings.findChildViewById(rootView, id);
            if (chapterNumber == null) {
                break missingId;
            }

            id = R.id.chapterNumbertext;
            TextView chapterNumbertext = ViewBindings.findChildViewById(rootView, id);
            if (chapterNumbertext == null) {
                break missingId;
            }

            id = R.id.chapterNumbertext2;
            TextView chapterNumbertext2 = ViewBindings.findChildViewById(rootView, id);
            if (chapterNumbertext2 == null) {
                break missingId;
            }

            id = R.id.chapterTitle;
            EditText chapterTitle = ViewBindings.findChildViewById(rootView, id);
            if (chapterTitle == null) {
                break missingId;
            }

            id = R.id.chapterTypeGroup;
            RadioGroup chapterTypeGroup = ViewBindings.findChildViewById(rootView, id);
            if (chapterTypeGroup == null) {
                break missingId;
            }

            id = R.id.checkUpdatesDiscord;
            CheckBox checkUpdatesDiscord = ViewBindings.findChildViewById(rootView, id);
            if (checkUpdatesDiscord == null) {
                break missingId;
            }

            // The remaining lookups repeat the same assign, find and check steps; their order
            // decides only which id is reported when several are absent, never whether bind
            // succeeds.
            id = R.id.checkWorkProgress;
            ProgressBar checkWorkProgress = ViewBindings.findChildViewById(rootView, id);
            if (checkWorkProgress == null) {
                break missingId;
            }

            id = R.id.checkedWorkImage;
            ImageView checkedWorkImage = ViewBindings.findChildViewById(rootView, id);
            if (checkedWorkImage == null) {
                break missingId;
            }

            id = R.id.inputsLay;
            LinearLayout inputsLay = ViewBindings.findChildViewById(rootView, id);
            if (inputsLay == null) {
                break missingId;
            }

            id = R.id.layoutAdsChoices;
            LinearLayout layoutAdsChoices = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdsChoices == null) {
                break missingId;
            }

            id = R.id.persentTextView;
            TextView persentTextView = ViewBindings.findChildViewById(rootView, id);
            if (persentTextView == null) {
                break missingId;
            }

            id = R.id.previewRecyclerView;
            RecyclerView previewRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (previewRecyclerView == null) {
                break missingId;
            }

            id = R.id.progressBar2;
            ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
            if (progressBar2 == null) {
                break missingId;
            }

            id = R.id.radioFree;
            RadioButton radioFree = ViewBindings.findChildViewById(rootView, id);
            if (radioFree == null) {
                break missingId;
            }

            id = R.id.radioMoney;
            RadioButton radioMoney = ViewBindings.findChildViewById(rootView, id);
            if (radioMoney == null) {
                break missingId;
            }

            id = R.id.seekBarProgress;
            SeekBar seekBarProgress = ViewBindings.findChildViewById(rootView, id);
            if (seekBarProgress == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            id = R.id.textView70;
            TextView textView70 = ViewBindings.findChildViewById(rootView, id);
            if (textView70 == null) {
                break missingId;
            }

            id = R.id.textView71;
            TextView textView71 = ViewBindings.findChildViewById(rootView, id);
            if (textView71 == null) {
                break missingId;
            }

            id = R.id.textView72;
            TextView textView72 = ViewBindings.findChildViewById(rootView, id);
            if (textView72 == null) {
                break missingId;
            }

            id = R.id.textView73;
            TextView textView73 = ViewBindings.findChildViewById(rootView, id);
            if (textView73 == null) {
                break missingId;
            }

            id = R.id.textView9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = R.id.textViewProgress;
            TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
            if (textViewProgress == null) {
                break missingId;
            }

            id = R.id.workNameChapter;
            AutoCompleteTextView workNameChapter = ViewBindings.findChildViewById(rootView, id);
            if (workNameChapter == null) {
                break missingId;
            }

            // Reached only when all twenty-eight lookups found a view; the cast of rootView throws
            // ClassCastException if the top of the tree is not a NestedScrollView, even when every
            // child was found.
            return new FragmentImportChapterBinding((NestedScrollView) rootView, adsChoicesET,
                    buttonChoseFiles, buttonImportChapter, chapterCoins, chapterNumber,
                    chapterNumbertext, chapterNumbertext2, chapterTitle, chapterTypeGroup,
                    checkUpdatesDiscord, checkWorkProgress, checkedWorkImage, inputsLay,
                    layoutAdsChoices, persentTextView, previewRecyclerView, progressBar2,
                    radioFree, radioMoney, seekBarProgress, textView16, textView70, textView71,
                    textView72, textView73, textView9, textViewProgress, workNameChapter);
        }
        // getResourceName gives the full "package:type/entry" form, for example
        // "com.cyvilix.mangawave:id/chapterTitle" when that view is the first one missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing an unchecked exception instead of returning null keeps bind's @NonNull return
        // promise on every path that returns.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
