/*
 * Builds the library screen from views: a ViewPager whose adapter makes one FavoriteFragment per
 * entry of libTabs, and a TabLayout filled from that adapter's titles.
 */
package com.cyvilix.mangawave.ui.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.cyvilix.mangawave.databinding.FragmentLibsBinding

/**
 * My library: one FavoriteFragment page per saved list, with a tab each.
 */
class LibsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLibsBinding.inflate(inflater, container, false)
        // childFragmentManager nests the pages under this fragment, and getItem runs only for
        // pages the manager doesn't already hold.
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int) = FavoriteFragment.newInstance(position, libTabs[position].libString)
            override fun getCount() = libTabs.size
            override fun getPageTitle(position: Int) = libTabs[position].title
        }
        // The adapter must be set first, because the tabs are built from its count and
        // getPageTitle.
        binding.tabs.setupWithViewPager(binding.viewPager)
        return binding.root
    }
}
