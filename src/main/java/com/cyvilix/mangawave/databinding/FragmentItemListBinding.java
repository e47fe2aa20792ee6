/*
 * Binds the fragment_item_list layout: the inflate overloads build the tree, and bind resolves its
 * children into final fields through the private constructor. The item_list RecyclerView is
 * required, and its absence makes bind throw. The guideline lookup may return null and is kept as
 * it is, and itemListContainer is the root view itself.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilix.mangawave.R;

public final class FragmentItemListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @Nullable
    public final Guideline guideline;

    @NonNull
    public final RecyclerView itemList;

    /**
     * Same object as rootView, taken by a cast in bind rather than by a lookup.
     */
    @NonNull
    public final ConstraintLayout itemListContainer;

    private FragmentItemListBinding(@NonNull  ConstraintLayout rootView, @Nullable Guideline guideline,
            @NonNull RecyclerView itemList, @NonNull ConstraintLayout itemListContainer) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.itemList = itemList;
        this.itemListContainer = itemListContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the inflater uses parent only for layout parameters.
        // Attachment, if requested, is the addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentItemListBinding bind(@NonNull View rootView) {
        // The guideline is optional; only item_list is required.
        int id;
        // Setting id before each lookup lets the code after the block report the exact view that
        // broke out; here that can only be item_list.
        missingId: {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);

            id = R.id.item_list;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            ConstraintLayout itemListContainer = (ConstraintLayout) rootView;

            return new FragmentItemListBinding((ConstraintLayout) rootView, guideline, itemList,
                    itemListContainer);
        }
        // For example, without item_list the message ends in :id/item_list, the resource name
        // returned by getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
