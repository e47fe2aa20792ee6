/*
 * Binds the fragment_manga_info layout, whose root is a NestedScrollView, to eighteen looked-up
 * children plus the root itself under the name llmain. The inflate overloads build the tree and
 * pass its root to bind. bind checks each child in field order, stops at the first missing one and
 * throws a NullPointerException carrying its resource name, so a returned binding has no null
 * fields. The private constructor is reached only from bind, and all fields are final.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

public final class FragmentMangaInfoBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot; bind requires it to be a NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Named exactly as its ID, WorkStory, including the capital letter; it is the first lookup in
     * bind.
     */
    @NonNull
    public final TextView WorkStory;

    @NonNull
    public final LinearLayout adContainer;

    @NonNull
    public final CardView cardPublisher;

    @NonNull
    public final LinearLayout errorInternetLay;

    @NonNull
    public final FlexboxLayout genreContainer;

    @NonNull
    public final ImageView imageView25;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final CardView info2CardView;

    @NonNull
    public final LinearLayout infoMain;

    /**
     * Not a separate child: bind stores the root view here, so llmain and getRoot return the same
     * object.
     */
    @NonNull
    public final NestedScrollView llmain;

    @NonNull
    public final LinearLayout publishersInfos;

    @NonNull
    public final ProgressBar publishersOfWorkProgress;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final ShapeableImageView teamInMangaImg;

    @NonNull
    public final TextView teamInMangaTxt;

    @NonNull
    public final TextView textView41;

    @NonNull
    public final TextView workArtist;

    @NonNull
    public final TextView workRaw;

    @NonNull
    public final TextView workWriter;

    /**
     * Arguments arrive in field order. Several share a type (TextView, ImageView, CardView,
     * LinearLayout), so swapping two of them would compile yet attach the wrong views.
     */
    private FragmentMangaInfoBinding(@NonNull NestedScrollView rootView,
            @NonNull TextView WorkStory, @NonNull LinearLayout adContainer,
            @NonNull CardView cardPublisher, @NonNull LinearLayout errorInternetLay,
            @NonNull FlexboxLayout genreContainer, @NonNull ImageView imageView25,
            @NonNull ImageView imageView6, @NonNull CardView info2CardView,
            @NonNull LinearLayout infoMain, @NonNull NestedScrollView llmain,
            @NonNull LinearLayout publishersInfos, @NonNull ProgressBar publishersOfWorkProgress,
            @NonNull Button retryButton, @NonNull ShapeableImageView teamInMangaImg,
            @NonNull TextView teamInMangaTxt, @NonNull TextView textView41,
            @NonNull TextView workArtist, @NonNull TextView workRaw, @NonNull TextView workWriter) {
        this.rootView = rootView;
        this.WorkStory = WorkStory;
        this.adContainer = adContainer;
        this.cardPublisher = cardPublisher;
        this.errorInternetLay = errorInternetLay;
        this.genreContainer = genreContainer;
        this.imageView25 = imageView25;
        this.imageView6 = imageView6;
        this.info2CardView = info2CardView;
        this.infoMain = infoMain;
        this.llmain = llmain;
        this.publishersInfos = publishersInfos;
        this.publishersOfWorkProgress = publishersOfWorkProgress;
        this.retryButton = retryButton;
        this.teamInMangaImg = teamInMangaImg;
        this.teamInMangaTxt = teamInMangaTxt;
        this.textView41 = textView41;
        this.workArtist = workArtist;
        this.workRaw = workRaw;
        this.workWriter = workWriter;
    }

    /**
     * Returns the same NestedScrollView that is stored in llmain.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMangaInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is handed to the inflater only for layout parameters, and attachment is left to
     * addView; when attachToParent is true, parent must be non-null. bind runs on the inflated
     * root in both cases and throws if the layout lacks a required child.
     */
    @NonNull
    public static FragmentMangaInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_manga_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each of the eighteen lookups is checked as soon as it returns. Views found before a failure
     * are simply dropped, since the constructor is never reached.
     */
    @NonNull
    public static FragmentMangaInfoBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.WorkStory;
            TextView WorkStory = ViewBindings.findChildViewById(rootView, id);
            if (WorkStory == null) {
                break missingId;
            }

            id = R.id.adContainer;
            LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.cardPublisher;
            CardView cardPublisher = ViewBindings.findChildViewById(rootView, id);
            if (cardPublisher == null) {
                break missingId;
            }

            id = R.id.errorInternetLay;
            LinearLayout errorInternetLay = ViewBindings.findChildViewById(rootView, id);
            if (errorInternetLay == null) {
                break missingId;
            }

            id = R.id.genreContainer;
            FlexboxLayout genreContainer = ViewBindings.findChildViewById(rootView, id);
            if (genreContainer == null) {
                break missingId;
            }

            id = R.id.imageView25;
            ImageView imageView25 = ViewBindings.findChildViewById(rootView, id);
            if (imageView25 == null) {
                break missingId;
            }

            id = R.id.imageView6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.info2CardView;
            CardView info2CardView = ViewBindings.findChildViewById(rootView, id);
            if (info2CardView == null) {
                break missingId;
            }

            id = R.id.infoMain;
            LinearLayout infoMain = ViewBindings.findChildViewById(rootView, id);
            if (infoMain == null) {
                break missingId;
            }

            // The cast happens after infoMain has been found and before publishersInfos is
            // searched. So a root that is not a NestedScrollView throws ClassCastException only
            // when the first nine children all exist.
            NestedScrollView llmain = (NestedScrollView) rootView;

            id = R.id.publishersInfos;
            LinearLayout publishersInfos = ViewBindings.findChildViewById(rootView, id);
            if (publishersInfos == null) {
                break missingId;
            }

            id = R.id.publishersOfWorkProgress;
            ProgressBar publishersOfWorkProgress = ViewBindings.findChildViewById(rootView, id);
            if (publishersOfWorkProgress == null) {
                break missingId;
            }

            id = R.id.retryButton;
            Button retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.teamInMangaImg;
            ShapeableImageView teamInMangaImg = ViewBindings.findChildViewById(rootView, id);
            if (teamInMangaImg == null) {
                break missingId;
            }

            id = R.id.teamInMangaTxt;
            TextView teamInMangaTxt = ViewBindings.findChildViewById(rootView, id);
            if (teamInMangaTxt == null) {
                break missingId;
            }

            id = R.id.textView41;
            TextView textView41 = ViewBindings.findChildViewById(rootView, id);
            if (textView41 == null) {
                break missingId;
            }

            id = R.id.workArtist;
            TextView workArtist = ViewBindings.findChildViewById(rootView, id);
            if (workArtist == null) {
                break missingId;
            }

            id = R.id.workRaw;
            TextView workRaw = ViewBindings.findChildViewById(rootView, id);
            if (workRaw == null) {
                break missingId;
            }

            id = R.id.workWriter;
            TextView workWriter = ViewBindings.findChildViewById(rootView, id);
            if (workWriter == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeeded. The root is cast again for
            // rootView, while llmain receives the earlier cast of the same object.
            return new FragmentMangaInfoBinding((NestedScrollView) rootView, WorkStory, adContainer,
                    cardPublisher, errorInternetLay, genreContainer, imageView25, imageView6,
                    info2CardView, infoMain, llmain, publishersInfos, publishersOfWorkProgress,
                    retryButton, teamInMangaImg, teamInMangaTxt, textView41, workArtist, workRaw,
                    workWriter);
        }
        // id keeps the value assigned just before the failing lookup. So with workRaw absent, the
        // message ends in :id/workRaw even if workWriter is missing too.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception also escapes both inflate overloads, since each ends by calling bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
