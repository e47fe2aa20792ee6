// Stand-in for the Google Mobile Ads banner size (com.google.android.gms.ads.AdSize), in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The standard 320x50 banner scaled to the given width, at least 50 dp and at most 90 dp high, and
     * never more than 15% of the screen's current height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        float density = context.getResources().getDisplayMetrics().density;
        int screenHeight = (int) (context.getResources().getDisplayMetrics().heightPixels / density);
        int height = Math.max(50, Math.min(90, Math.round(width * 50f / 320f)));
        height = Math.max(Math.min(50, screenHeight), Math.min(height, (int) (screenHeight * 0.15f)));
        return new AdSize(width, height);
    }
}
