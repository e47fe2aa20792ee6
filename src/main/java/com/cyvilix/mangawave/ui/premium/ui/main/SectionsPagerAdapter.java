/*
 * Feeds a FragmentPagerAdapter with four pages. getCount is the length of TAB_TITLES, getItem maps
 * a position to a fragment class, and getPageTitle uses the stored context to look up the string
 * resource at the same index.
 */
package com.cyvilix.mangawave.ui.premium.ui.main;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvilix.mangawave.R;

/**
 * Four tabs, one per membership: Bronze, Silver, Gold and Diamond. getPageTitle uses the same
 * order.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.badge_text_1, R.string.badge_text_2, R.string.badge_text_3, R.string.badge_text_4};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 and any value other than 1, 2 or 3 fall to the default branch. The position
        // is passed to newInstance unchanged.
        switch (position) {
            case 1:
                return SilverFragment.newInstance(position);
            case 2:
                return GoldFragment.newInstance(position);
            case 3:
                return DiamondFragment.newInstance(position);
            default:
                return BronzeFragment.newInstance(position);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be 0 to 3, because TAB_TITLES has four entries and a larger index
        // throws ArrayIndexOutOfBoundsException.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
