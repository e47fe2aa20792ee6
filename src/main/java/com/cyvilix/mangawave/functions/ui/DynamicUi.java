/*
 * Static helpers that build or adjust Material UI pieces for a caller: a bottom sheet that offers
 * three ways to unlock a paid chapter and can't be dragged or dismissed by an outside touch, a
 * number badge pinned to any view, and tap-to-toggle line limits on a TextView. The class itself
 * holds no state. The badge is stored in the anchor view's tag, and the expand flag lives inside
 * the click listener, so each view carries its own state.
 */
package com.cyvilix.mangawave.functions.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvilix.mangawave.R;

public class DynamicUi {


   public interface BottomChListener {
       void onBuyCh(String chName);
   }

    /**
     * Returns the dialog without showing it, so the caller decides when to call show(). The ads
     * and badges callbacks may be null, and their buttons then do nothing. buyCoins is invoked
     * directly and must be non-null when its button is tapped.
     */
    public static BottomSheetDialog showExclusiveChapterBottomSheet(Context context, int coinPrice, View.OnClickListener watchAds, View.OnClickListener openBadges, View.OnClickListener buyCoins) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View bottomSheetView = LayoutInflater.from(context).inflate(R.layout.reward_choices, null);

        TextView loginTitle = bottomSheetView.findViewById(R.id.textView80);
        Button watchAdsButton = bottomSheetView.findViewById(R.id.showAdBtn);
        Button openBadgesButton = bottomSheetView.findViewById(R.id.badgesBtn);
        Button buyCoinsButton = bottomSheetView.findViewById(R.id.coinsBtn);
        TextView notEnoughCoinsError = bottomSheetView.findViewById(R.id.textView84);


        watchAdsButton.setOnClickListener(v -> {
            if (watchAds != null) {
                watchAds.onClick(v);
            }
        });

        openBadgesButton.setOnClickListener(v -> {
            if (openBadges != null) {
                openBadges.onClick(v);
            }
        });

        // The price is joined into a fixed Arabic label, so a coinPrice of 30 appears as the
        // number 30 inside that text.
        buyCoinsButton.setText("فتح بـ " + coinPrice + " عملة");

        buyCoinsButton.setOnClickListener(v -> buyCoins.onClick(v));

        bottomSheetDialog.setContentView(bottomSheetView);

        // The sheet container is looked up after setContentView, so the inflated content is
        // already placed inside it.
        View bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        if (behavior != null) {
            behavior.setDraggable(false); // Prevent dragging
        }

        // With dragging disabled as well, an outside touch won't close the sheet. The back button
        // can still cancel it, because setCancelable is left at its default.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        return bottomSheetDialog;
    }

    /**
     * Creates the badge on the first call for a given view and caches it in the view's tag under
     * badge_drawable_tag. Later calls reuse and update the same drawable instead of attaching a
     * new one. The anchor's parent must be a FrameLayout, or the cast fails.
     */
    public static void setBadgeNumber(Context context, View anchorView, int number) {
        int ID_BADGE_DRAWABLE_TAG = R.id.badge_drawable_tag;
        BadgeDrawable badgeDrawable = (BadgeDrawable) anchorView.getTag(ID_BADGE_DRAWABLE_TAG);

        if (badgeDrawable == null) {
            // Create new badge
            badgeDrawable = BadgeDrawable.create(context);
            anchorView.setTag(ID_BADGE_DRAWABLE_TAG, badgeDrawable);

            // Space between the notification icon and edge of the badge.
            badgeDrawable.setHorizontalOffset(10);
            badgeDrawable.setVerticalOffset(10);

            // Ensure the badge is attached only once
            BadgeUtils.attachBadgeDrawable(badgeDrawable, anchorView, (FrameLayout) anchorView.getParent());
        }

        // Show or hide badge based on number
        if (number > 0) {
            // Any positive count is shown, so 5 shows 5. Zero or a negative number clears the
            // count and hides the badge, but it stays attached for reuse.
            badgeDrawable.setNumber(number); // Set the number to display
            badgeDrawable.setVisible(true);  // Ensure the badge is visible
        } else {
            badgeDrawable.clearNumber();     // Remove the badge number
            badgeDrawable.setVisible(false); // Hide the badge
        }
    }

    /**
     * The flag is a one-element array so the lambda can flip it. It starts false, so the first tap
     * sets 20 lines, the second sets 3, and so on. Calling this again on the same view replaces
     * the listener and starts over with a new false flag.
     */
    public static void textViewExpand(TextView textView) {
        final boolean[] isExpanded = {false}; // لتتبع حالة التوسيع
        textView.setOnClickListener(v -> {
            if (isExpanded[0]) {
                // تقليل عدد الأسطر إلى الوضع الأصلي (مثلاً إلى 3 أسطر)
                textView.setMaxLines(3);

            } else {
                // توسيع عدد الأسطر لعرض كل المحتوى
                textView.setMaxLines(20); // رقم كبير لسماح بظهور كل المحتوى
            }

            // عكس حالة التوسيع
            isExpanded[0] = !isExpanded[0];
        });
    }



}
