/*
 * Loads two animation resources, a fast fade-in and a slide from the left, and returns a newly
 * loaded Animation on each call.
 */
package com.cyvilix.mangawave.functions.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvilix.mangawave.R;

public class WaveAnimations {

    public static Animation fadIn(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fad_in_fast);
    }
    public static Animation slideFromLeft(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
    }
}
