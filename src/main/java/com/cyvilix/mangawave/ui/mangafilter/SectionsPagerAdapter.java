package com.cyvilix.mangawave.ui.mangafilter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Two tabs: position 0 is the rating list and 1 the views list. getPageTitle uses the same order.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Return the fragment for the first page
                return BestByRating.newInstance(position);
            case 1:
                // Return the fragment for the second page
                return BestByViews.newInstance(position);
            // The pager never asks beyond getCount; any other position falls back to the rating
            // list.
            default:
                // Return the fragment for the first page as a default
                return BestByRating.newInstance(position);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "الأكثر تقييما";
            case 1:
                return "الأكثر مشاهدة";

            default:
                // Positions beyond the two tabs get no title.
                return null;
        }
    }

    @Override
    public int getCount() {
        // Number of tabs
        return 2;
    }
}
