/*
 * Binds the fragment_last_watches layout, in which the ten looked-up children and the root are all
 * required. The inflate overloads create the view tree and pass its root to bind. bind searches
 * for each child by ID in field order, stops at the first one not found and throws with that
 * view's resource name. A successful bind therefore guarantees that every public field is
 * non-null, and parrentLay is the same object as the root. All fields are final, so a binding
 * always refers to the one tree it was built from.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class FragmentLastWatchesBinding implements ViewBinding {
    /**
     * Root of the bound tree; bind requires it to be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout emptyErr;

    @NonNull
    public final LinearLayout errorInternetLay;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView imageView8;

    @NonNull
    public final RecyclerView listMangaRVLastUpdates;

    @NonNull
    public final ProgressBar loadAllWorksProgress;

    /**
     * Not a separate child: bind assigns the root itself here, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout parrentLay;

    @NonNull
    public final FrameLayout progressBarLoadMore;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final TextView textView41;

    @NonNull
    public final TextView textView42;

    /**
     * Called only from bind, after every looked-up argument has passed its null check.
     */
    private FragmentLastWatchesBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout emptyErr, @NonNull LinearLayout errorInternetLay,
            @NonNull ImageView imageView6, @NonNull ImageView imageView8,
            @NonNull RecyclerView listMangaRVLastUpdates,
            @NonNull ProgressBar loadAllWorksProgress, @NonNull ConstraintLayout parrentLay,
            @NonNull FrameLayout progressBarLoadMore, @NonNull Button retryButton,
            @NonNull TextView textView41, @NonNull TextView textView42) {
        this.rootView = rootView;
        this.emptyErr = emptyErr;
        this.errorInternetLay = errorInternetLay;
        this.imageView6 = imageView6;
        this.imageView8 = imageView8;
        this.listMangaRVLastUpdates = listMangaRVLastUpdates;
        this.loadAllWorksProgress = loadAllWorksProgress;
        this.parrentLay = parrentLay;
        this.progressBarLoadMore = progressBarLoadMore;
        this.retryButton = retryButton;
        this.textView41 = textView41;
        this.textView42 = textView42;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLastWatchesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout parameters during inflation. When attachToParent is true, parent
     * must be non-null, because the root is then added to it with addView. bind runs on the root
     * in both cases.
     */
    @NonNull
    public static FragmentLastWatchesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_last_watches, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in field order, so the reported ID is the first missing one in that order.
     * For example, if both retryButton and textView41 are absent, the message names retryButton.
     */
    @NonNull
    public static FragmentLastWatchesBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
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

            id = R.id.listMangaRVLastUpdates;
            RecyclerView listMangaRVLastUpdates = ViewBindings.findChildViewById(rootView, id);
            if (listMangaRVLastUpdates == null) {
                break missingId;
            }

            id = R.id.loadAllWorksProgress;
            ProgressBar loadAllWorksProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadAllWorksProgress == null) {
                break missingId;
            }

            // The cast sits between lookups, so a root that is not a ConstraintLayout throws
            // ClassCastException here even if a later child such as progressBarLoadMore is also
            // missing. A missing earlier child still fails first, with its NullPointerException.
            ConstraintLayout parrentLay = (ConstraintLayout) rootView;

            id = R.id.progressBarLoadMore;
            FrameLayout progressBarLoadMore = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLoadMore == null) {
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

            // Reached only when all ten lookups found a view; the root is cast again for the
            // rootView field.
            return new FragmentLastWatchesBinding((ConstraintLayout) rootView, emptyErr,
                    errorInternetLay, imageView6, imageView8, listMangaRVLastUpdates,
                    loadAllWorksProgress, parrentLay, progressBarLoadMore, retryButton, textView41,
                    textView42);
        }
        // id still holds the value set just before the failed lookup, so the name, for instance
        // com.cyvilix.mangawave:id/emptyErr, matches the view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
