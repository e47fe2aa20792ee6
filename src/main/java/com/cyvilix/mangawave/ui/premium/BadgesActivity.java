/*
 * Hosts the badge plans as swipeable tabs. The activity inflates its view binding, gives the
 * ViewPager a SectionsPagerAdapter built on the support fragment manager, links the tab strip to
 * the pager, and makes the back control behave like the system back action.
 */
package com.cyvilix.mangawave.ui.premium;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvilix.mangawave.databinding.ActivityBadgesBinding;
import com.cyvilix.mangawave.ui.premium.ui.main.SectionsPagerAdapter;

public class BadgesActivity extends AppCompatActivity {
    private ActivityBadgesBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBadgesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = binding.viewPager;
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = binding.tabs;
        // Must follow setAdapter, because the tabs are built from the adapter's pages and titles
        // at this point.
        tabs.setupWithViewPager(viewPager);

        binding.backPress.setOnClickListener(view -> {
            onBackPressed();
        });

    }
}
