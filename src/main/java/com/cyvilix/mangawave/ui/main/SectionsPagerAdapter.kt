/*
 * Supplies ShowMangaActivity's ViewPager with its pages. getCount comes from TAB_TITLES,
 * getPageTitle looks each title up there, and getItem picks the fragment for each position and
 * passes it that position.
 */
package com.cyvilix.mangawave.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.ui.chapterreader.CommentsFragment

private val TAB_TITLES = arrayOf(
    R.string.tab_text_1,
    R.string.tab_text_2,
    R.string.tab_text_3,
    R.string.tab_text_4
)

/**
 * The four pages of ShowMangaActivity: info, chapters, characters and comments, in the order of
 * tab_text_1..4.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // Any position past 2 falls through to CommentsFragment; with four titles that is only
        // position 3.
        return when (position) {
            0 -> MangaInfoFragment.newInstance(position)
            1 -> ChaptersFragment.newInstance(position)
            2 -> CharactersFragment.newInstance(position)
            else -> CommentsFragment.newInstance(position)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // position must be 0..3, the indices of TAB_TITLES; any other value throws
        // ArrayIndexOutOfBoundsException.
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        return TAB_TITLES.size
    }
}
