/*
 * Keeps five star ImageViews, in the order given to the constructor, in a private five-element
 * array.
 */
package com.cyvilix.mangawave.functions;

import android.widget.ImageView;

public class StarRatingHelper {
    private ImageView[] stars;

    public StarRatingHelper(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        // تعريف المصفوفة وتعبئتها بالنجوم الممررة
        stars = new ImageView[]{star1, star2, star3, star4, star5};
    }
}
