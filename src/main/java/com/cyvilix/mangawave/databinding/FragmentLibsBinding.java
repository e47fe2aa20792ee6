/*
 * Binds the fragment_libs layout, holding its TabLayout and ViewPager alongside the root
 * CoordinatorLayout. The inflate overloads inflate the tree and call bind, which requires both
 * tabs and view_pager. If either is missing, bind throws with the resource name of the first one
 * it cannot find. All fields are final and set once by the private constructor.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvilix.mangawave.R;

public final class FragmentLibsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Same object as rootView; bind takes it from a cast, not from a lookup.
     */
    @NonNull
    public final CoordinatorLayout constraintLayout;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ViewPager viewPager;

    private FragmentLibsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout constraintLayout, @NonNull TabLayout tabs,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLibsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLibsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the addView below controls attachment; passing true
        // for attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_libs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLibsBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type fails with
            // ClassCastException before tabs or view_pager is checked.
            CoordinatorLayout constraintLayout = (CoordinatorLayout) rootView;

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentLibsBinding((CoordinatorLayout) rootView, constraintLayout, tabs,
                    viewPager);
        }
        // id is the last value assigned before the break, so it names tabs when tabs is missing
        // and view_pager otherwise.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
