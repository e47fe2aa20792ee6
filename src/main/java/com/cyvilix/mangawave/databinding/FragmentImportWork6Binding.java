/*
 * Binds the fragment_import_work6 layout: a ConstraintLayout root whose child text fields,
 * checkboxes, radio buttons, labels and save button are exposed as public final fields. Each
 * inflate overload inflates the layout and passes the result to bind. bind resolves thirty-three
 * ids one after another and builds the object only when every id resolves. When one does not, bind
 * throws with that id's resource name and no binding is created. Instances are immutable holders
 * of view references; they do not copy or track any widget state such as checked flags or typed
 * text.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

/**
 * Implements ViewBinding so that getRoot can be used by code that works with any binding and needs
 * only the top view.
 */
public final class FragmentImportWork6Binding implements ViewBinding {
    /**
     * Typed as ConstraintLayout because bind casts its argument to that class; getRoot hands back
     * this exact reference.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below is assigned exactly once by the constructor and is non-null by
     * construction, since bind never calls the constructor with a missing view.
     */
    @NonNull
    public final RadioGroup mangaTypeSelect;

    @NonNull
    public final LinearLayout mangainfo;

    @NonNull
    public final Button saveWorkInfo;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final CheckBox upAction;

    @NonNull
    public final EditText upArtist;

    @NonNull
    public final RadioButton upComicType;

    @NonNull
    public final CheckBox upFantasy;

    @NonNull
    public final CheckBox upIsekai;

    @NonNull
    public final CheckBox upMagic;

    @NonNull
    public final RadioButton upMangaType;

    @NonNull
    public final RadioButton upManhaType;

    @NonNull
    public final RadioButton upManhwaType;

    @NonNull
    public final CheckBox upMonsters;

    @NonNull
    public final EditText upRawP;

    @NonNull
    public final CheckBox upReincarnation;

    @NonNull
    public final CheckBox upRomancie;

    @NonNull
    public final CheckBox upShojo;

    @NonNull
    public final CheckBox upShonen;

    @NonNull
    public final EditText upStatus;

    @NonNull
    public final TextView upStatusText;

    @NonNull
    public final EditText upStory;

    @NonNull
    public final CheckBox upSuperNatural;

    @NonNull
    public final CheckBox upSystem;

    @NonNull
    public final CheckBox upVagueness;

    @NonNull
    public final EditText upWorkImage;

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
     * Reachable only from bind; it performs no validation and relies on bind having checked every
     * argument for null.
     */
    private FragmentImportWork6Binding(@NonNull ConstraintLayout rootView,
            @NonNull RadioGroup mangaTypeSelect, @NonNull LinearLayout mangainfo,
            @NonNull Button saveWorkInfo, @NonNull TextView textView, @NonNull TextView textView3,
            @NonNull TextView textView4, @NonNull CheckBox upAction, @NonNull EditText upArtist,
            @NonNull RadioButton upComicType, @NonNull CheckBox upFantasy,
            @NonNull CheckBox upIsekai, @NonNull CheckBox upMagic, @NonNull RadioButton upMangaType,
            @NonNull RadioButton upManhaType, @NonNull RadioButton upManhwaType,
            @NonNull CheckBox upMonsters, @NonNull EditText upRawP,
            @NonNull CheckBox upReincarnation, @NonNull CheckBox upRomancie,
            @NonNull CheckBox upShojo, @NonNull CheckBox upShonen, @NonNull EditText upStatus,
            @NonNull TextView upStatusText, @NonNull EditText upStory,
            @NonNull CheckBox upSuperNatural, @NonNull CheckBox upSystem,
            @NonNull CheckBox upVagueness, @NonNull EditText upWorkImage,
            @NonNull EditText upWorkName, @NonNull TextView upWorkText1,
            @NonNull TextView upWorkText2, @NonNull EditText upWorkYear, @NonNull EditText upWriter) {
        this.rootView = rootView;
        this.mangaTypeSelect = mangaTypeSelect;
        this.mangainfo = mangainfo;
        this.saveWorkInfo = saveWorkInfo;
        this.textView = textView;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.upAction = upAction;
        this.upArtist = upArtist;
        this.upComicType = upComicType;
        this.upFantasy = upFantasy;
        this.upIsekai = upIsekai;
        this.upMagic = upMagic;
        this.upMangaType = upMangaType;
        this.upManhaType = upManhaType;
        this.upManhwaType = upManhwaType;
        this.upMonsters = upMonsters;
        this.upRawP = upRawP;
        this.upReincarnation = upReincarnation;
        this.upRomancie = upRomancie;
        this.upShojo = upShojo;
        this.upShonen = upShonen;
        this.upStatus = upStatus;
        this.upStatusText = upStatusText;
        this.upStory = upStory;
        this.upSuperNatural = upSuperNatural;
        this.upSystem = upSystem;
        this.upVagueness = upVagueness;
        this.upWorkImage = upWorkImage;
        this.upWorkName = upWorkName;
        this.upWorkText1 = upWorkText1;
        this.upWorkText2 = upWorkText2;
        this.upWorkYear = upWorkYear;
        this.upWriter = upWriter;
    }

    /**
     * Returns the stored root and does no work, so calling it repeatedly is cheap and yields one
     * instance.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false, so the root is neither attached nor
     * given container layout parameters.
     */
    @NonNull
    public static FragmentImportWork6Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Combines inflation, optional attachment and binding; an exception from bind leaves the
     * inflated root already attached when attachToParent was true.
     */
    @NonNull
    public static FragmentImportWork6Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false for attachToRoot makes the inflater return the layout root itself; a
        // non-null parent is still consulted for that root's layout parameters.
        View root = inflater.inflate(R.layout.fragment_import_work6, parent, false);
        // parent is dereferenced here without a check, so a caller asking to attach must supply a
        // non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs last, so all lookups search the tree that was just inflated from
        // fragment_import_work6.
        return bind(root);
    }

    /**
     * Accepts a tree inflated anywhere, provided its top is a ConstraintLayout and it holds all
     * thirty-three required ids.
     */
    @NonNull
    public static FragmentImportWork6Binding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that, after a break, it still holds the id whose
        // lookup returned null.
        int id;
        // Every failed check breaks to the code after this block, and the only way to finish the
        // block normally is the return at its end.
        missingId: {
            // Lookups run in a fixed order: if mangaTypeSelect and upWriter are both absent, only
            // mangaTypeSelect is reported, because the first failed check ends the search.
            id = R.id.mangaTypeSelect;
            // The generic result is cast to RadioGroup on assignment; a view of another class with
            // this id raises ClassCastException rather than taking the missing-view path.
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

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            // The checkbox, radio button and text field lookups that follow use the same
            // find-then-check steps; moving a pair changes only which id is named when several are
            // missing.
            id = R.id.upAction;
            CheckBox upAction = ViewBindings.findChildViewById(rootView, id);
            if (upAction == null) {
                break missingId;
            }

            id = R.id.upArtist;
            EditText upArtist = ViewBindings.findChildViewById(rootView, id);
            if (upArtist == null) {
                break missingId;
            }

            id = R.id.upComicType;
            RadioButton upComicType = ViewBindings.findChildViewById(rootView, id);
            if (upComicType == null) {
                break missingId;
            }

            id = R.id.upFantasy;
            CheckBox upFantasy = ViewBindings.findChildViewById(rootView, id);
            if (upFantasy == null) {
                break missingId;
            }

            id = R.id.upIsekai;
            CheckBox upIsekai = ViewBindings.findChildViewById(rootView, id);
            if (upIsekai == null) {
                break missingId;
            }

            id = R.id.upMagic;
            CheckBox upMagic = ViewBindings.findChildViewById(rootView, id);
            if (upMagic == null) {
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

            id = R.id.upMonsters;
            CheckBox upMonsters = ViewBindings.findChildViewById(rootView, id);
            if (upMonsters == null) {
                break missingId;
            }

            id = R.id.upRawP;
            EditText upRawP = ViewBindings.findChildViewById(rootView, id);
            if (upRawP == null) {
                break missingId;
            }

            id = R.id.upٌٌٌReincarnation;
            CheckBox upReincarnation = ViewBindings.findChildViewById(rootView, id);
            if (upReincarnation == null) {
                break missingId;
            }

            id = R.id.upRomancie;
            CheckBox upRomancie = ViewBindings.findChildViewById(rootView, id);
            if (upRomancie == null) {
                break missingId;
            }

            id = R.id.upShojo;
            CheckBox upShojo = ViewBindings.findChildViewById(rootView, id);
            if (upShojo == null) {
                break missingId;
            }

            id = R.id.upShonen;
            CheckBox upShonen = ViewBindings.findChildViewById(rootView, id);
            if (upShonen == null) {
                break missingId;
            }

            id = R.id.upStatus;
            EditText upStatus = ViewBindings.findChildViewById(rootView, id);
            if (upStatus == null) {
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

            id = R.id.upSuperNatural;
            CheckBox upSuperNatural = ViewBindings.findChildViewById(rootView, id);
            if (upSuperNatural == null) {
                break missingId;
            }

            id = R.id.upSystem;
            CheckBox upSystem = ViewBindings.findChildViewById(rootView, id);
            if (upSystem == null) {
                break missingId;
            }

            id = R.id.upVagueness;
            CheckBox upVagueness = ViewBindings.findChildViewById(rootView, id);
            if (upVagueness == null) {
                break missingId;
            }

            id = R.id.upWorkImage;
            EditText upWorkImage = ViewBindings.findChildViewById(rootView, id);
            if (upWorkImage == null) {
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

            // Final lookup; control reaches the constructor only after this one also returns a
            // view.
            id = R.id.upWriter;
            EditText upWriter = ViewBindings.findChildViewById(rootView, id);
            if (upWriter == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root class fails here
            // with ClassCastException even when all children exist.
            return new FragmentImportWork6Binding((ConstraintLayout) rootView, mangaTypeSelect,
                    mangainfo, saveWorkInfo, textView, textView3, textView4, upAction, upArtist,
                    upComicType, upFantasy, upIsekai, upMagic, upMangaType, upManhaType,
                    upManhwaType, upMonsters, upRawP, upReincarnation, upRomancie, upShojo,
                    upShonen, upStatus, upStatusText, upStory, upSuperNatural, upSystem,
                    upVagueness, upWorkImage, upWorkName, upWorkText1, upWorkText2, upWorkYear,
                    upWriter);
        }
        // Resolves the id to its "package:type/entry" name, for example
        // "com.cyvilix.mangawave:id/upWriter" when upWriter is the first view missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing loudly, rather than returning null, keeps the @NonNull promise on bind's result
        // and points at the first absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
