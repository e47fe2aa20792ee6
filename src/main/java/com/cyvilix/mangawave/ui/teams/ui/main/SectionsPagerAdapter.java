/*
 * Pager for a team's three pages. getItem picks the fragment class by position, and getPageTitle
 * reads the TAB_TITLES string at the same index through the stored context.
 */
package com.cyvilix.mangawave.ui.teams.ui.main;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvilix.mangawave.R;

/**
 * Three team tabs: position 0 is the members list, 1 the team's works and 2 its latest chapters.
 * getPageTitle uses the same order.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.team_tab_1, R.string.team_tab_2, R.string.team_tab_3};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 and any unexpected value fall to the members fragment through the default
        // branch.
        switch (position) {
            case 1:
                return GetTeamWorksFragment.newInstance(position);
            case 2:
                return TeamLastChaptersFragment.newInstance(position);
            default:
                return TeamMembersFragment.newInstance(position);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Number of tabs
        return 3;
    }
}
