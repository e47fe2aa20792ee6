/*
 * Holds typed references to the views of the fragment_item_detail layout, so callers reach them
 * without repeated lookups. The inflate overloads build the view tree and hand its root to bind.
 * bind looks up each child by ID and passes the results to the private constructor, so every
 * instance is created through bind. Only the item_detail child must exist: bind throws when it is
 * absent, while the other twenty-two lookups may return null and are stored as they are. All
 * fields are final, so a binding keeps the same view references for its lifetime.
 */
package com.cyvilix.mangawave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.cyvilix.mangawave.R;

public final class FragmentItemDetailBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. bind casts the given view to
     * CoordinatorLayout, so once item_detail has been found, a root of any other type fails with
     * ClassCastException before a binding is built.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * This and every other nullable field holds whatever the matching lookup in bind returned. It
     * is null when the layout has no child with that ID, so callers must check it before use.
     */
    @Nullable
    public final TextView aboutMeTextView;

    @Nullable
    public final AppBarLayout appBar;

    @Nullable
    public final ShapeableImageView avatarProfile2;

    @Nullable
    public final ImageView backPress;

    @Nullable
    public final ImageView coverProfile2;

    @Nullable
    public final TextView creatTime;

    @Nullable
    public final TextView currentLevelTxt;

    @Nullable
    public final TextView currentXpTv;

    @Nullable
    public final TextView descProfile;

    @Nullable
    public final Toolbar detailToolbar;

    @Nullable
    public final FloatingActionButton fab;

    @Nullable
    public final ImageView imageBadges2;

    /**
     * The only child bind requires. If it is absent, bind throws instead of building the binding,
     * so this field is never null.
     */
    @NonNull
    public final View itemDetail;

    /**
     * Same object as rootView. bind fills it by casting the root instead of searching for it, so
     * it is also what getRoot returns.
     */
    @NonNull
    public final CoordinatorLayout itemDetailContainer;

    @Nullable
    public final NestedScrollView itemDetailScrollView;

    @Nullable
    public final ProgressBar levelProgress;

    @Nullable
    public final CardView linearLayout8;

    @Nullable
    public final ProgressBar loadInfoPofileProgressBar2;

    @Nullable
    public final TextView nextLevelTv;

    @Nullable
    public final TextView requiredXpTv;

    @Nullable
    public final TextView textView10;

    @Nullable
    public final TextView textView76;

    @Nullable
    public final CollapsingToolbarLayout toolbarLayout;

    @Nullable
    public final TextView userNameProfile2;

    /**
     * Only bind calls this. It stores each argument unchanged, and many arguments share a type, so
     * a reordered argument list would still compile but attach views to the wrong fields.
     */
    private FragmentItemDetailBinding(@NonNull CoordinatorLayout rootView,
            @Nullable TextView aboutMeTextView, @Nullable AppBarLayout appBar,
            @Nullable ShapeableImageView avatarProfile2, @Nullable ImageView backPress,
            @Nullable ImageView coverProfile2, @Nullable TextView creatTime,
            @Nullable TextView currentLevelTxt, @Nullable TextView currentXpTv,
            @Nullable TextView descProfile, @Nullable Toolbar detailToolbar,
            @Nullable FloatingActionButton fab, @Nullable ImageView imageBadges2, @NonNull View itemDetail,
            @NonNull CoordinatorLayout itemDetailContainer,
            @Nullable NestedScrollView itemDetailScrollView, @Nullable ProgressBar levelProgress,
            @Nullable CardView linearLayout8, @Nullable ProgressBar loadInfoPofileProgressBar2,
            @Nullable TextView nextLevelTv, @Nullable TextView requiredXpTv, @Nullable TextView textView10,
            @Nullable TextView textView76, @Nullable CollapsingToolbarLayout toolbarLayout,
            @Nullable TextView userNameProfile2) {
        this.rootView = rootView;
        this.aboutMeTextView = aboutMeTextView;
        this.appBar = appBar;
        this.avatarProfile2 = avatarProfile2;
        this.backPress = backPress;
        this.coverProfile2 = coverProfile2;
        this.creatTime = creatTime;
        this.currentLevelTxt = currentLevelTxt;
        this.currentXpTv = currentXpTv;
        this.descProfile = descProfile;
        this.detailToolbar = detailToolbar;
        this.fab = fab;
        this.imageBadges2 = imageBadges2;
        this.itemDetail = itemDetail;
        this.itemDetailContainer = itemDetailContainer;
        this.itemDetailScrollView = itemDetailScrollView;
        this.levelProgress = levelProgress;
        this.linearLayout8 = linearLayout8;
        this.loadInfoPofileProgressBar2 = loadInfoPofileProgressBar2;
        this.nextLevelTv = nextLevelTv;
        this.requiredXpTv = requiredXpTv;
        this.textView10 = textView10;
        this.textView76 = textView76;
        this.toolbarLayout = toolbarLayout;
        this.userNameProfile2 = userNameProfile2;
    }

    /**
     * Satisfies ViewBinding by returning the root view bind was given, typed as CoordinatorLayout
     * so callers need no cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so layout attributes on the root that depend on a
     * parent's layout parameters are not applied until the root is added somewhere.
     */
    @NonNull
    public static FragmentItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater only so it can build matching layout parameters for the root;
     * attachment is done here by addView instead. bind runs in both cases. parent must be non-null
     * whenever attachToParent is true, because addView is then called on it.
     */
    @NonNull
    public static FragmentItemDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_item_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child under rootView by ID in field order, setting id before every lookup so
     * that a break out of the labeled block leaves id naming the failed view. The view passed must
     * be the root of this layout, because it is cast to CoordinatorLayout for both the root and
     * the container fields.
     */
    @NonNull
    public static FragmentItemDetailBinding bind(@NonNull View rootView) {
        // Only item_detail is required; the other views may be absent and stay null.
        int id;
        missingId: {
            id = R.id.aboutMeTextView;
            TextView aboutMeTextView = ViewBindings.findChildViewById(rootView, id);

            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);

            id = R.id.avatarProfile2;
            ShapeableImageView avatarProfile2 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.backPress;
            ImageView backPress = ViewBindings.findChildViewById(rootView, id);

            id = R.id.coverProfile2;
            ImageView coverProfile2 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.creatTime;
            TextView creatTime = ViewBindings.findChildViewById(rootView, id);

            id = R.id.currentLevelTxt;
            TextView currentLevelTxt = ViewBindings.findChildViewById(rootView, id);

            id = R.id.currentXpTv;
            TextView currentXpTv = ViewBindings.findChildViewById(rootView, id);

            id = R.id.descProfile;
            TextView descProfile = ViewBindings.findChildViewById(rootView, id);

            id = R.id.detail_toolbar;
            Toolbar detailToolbar = ViewBindings.findChildViewById(rootView, id);

            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);

            id = R.id.imageBadges2;
            ImageView imageBadges2 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.item_detail;
            View itemDetail = ViewBindings.findChildViewById(rootView, id);
            // Breaking out skips the constructor, so the views already found above are dropped and
            // no partly filled binding is ever returned.
            if (itemDetail == null) {
                break missingId;
            }

            CoordinatorLayout itemDetailContainer = (CoordinatorLayout) rootView;

            id = R.id.item_detail_scroll_view;
            NestedScrollView itemDetailScrollView = ViewBindings.findChildViewById(rootView, id);

            id = R.id.levelProgress;
            ProgressBar levelProgress = ViewBindings.findChildViewById(rootView, id);

            id = R.id.linearLayout8;
            CardView linearLayout8 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.loadInfoPofileProgressBar2;
            ProgressBar loadInfoPofileProgressBar2 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.nextLevelTv;
            TextView nextLevelTv = ViewBindings.findChildViewById(rootView, id);

            id = R.id.requiredXpTv;
            TextView requiredXpTv = ViewBindings.findChildViewById(rootView, id);

            id = R.id.textView10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.textView76;
            TextView textView76 = ViewBindings.findChildViewById(rootView, id);

            id = R.id.toolbar_layout;
            CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);

            id = R.id.userNameProfile2;
            TextView userNameProfile2 = ViewBindings.findChildViewById(rootView, id);

            return new FragmentItemDetailBinding((CoordinatorLayout) rootView, aboutMeTextView,
                    appBar, avatarProfile2, backPress, coverProfile2, creatTime, currentLevelTxt,
                    currentXpTv, descProfile, detailToolbar, fab, imageBadges2, itemDetail,
                    itemDetailContainer, itemDetailScrollView, levelProgress, linearLayout8,
                    loadInfoPofileProgressBar2, nextLevelTv, requiredXpTv, textView10, textView76,
                    toolbarLayout, userNameProfile2);
        }
        // Reached only through the break, with id still holding the ID of item_detail.
        // getResourceName turns that ID into a full name such as
        // com.cyvilix.mangawave:id/item_detail for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout without item_detail therefore fails here at bind time, through either inflate
        // overload, rather than later when the field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
