/*
 * Builds a ViewPager2 of seven pages, and TabLayoutMediator labels each tab from DAY_NAMES by
 * position. DAYS and DAY_NAMES are parallel arrays, so index 0 is Monday in both. DAYS supplies
 * the key handed to each DayFragment.
 */
package com.cyvilix.mangawave.ui.releases;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.cyvilix.mangawave.databinding.FragmentReleasesDaysBinding;

/**
 * The release schedule: one DayFragment page per weekday, "mon" to "sun", with a tab each.
 */
public class ReleasesDaysFragment extends Fragment {

    private static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    private static final String[] DAY_NAMES = {"الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت", "الأحد"};

    FragmentReleasesDaysBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentReleasesDaysBinding.inflate(inflater, container, false);

        // Passing this fragment ties the pages to its child fragment manager and lifecycle, so
        // they are created and destroyed with it.
        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return DayFragment.newInstance(position, DAYS[position]);
            }

            @Override
            public int getItemCount() {
                return DAYS.length;
            }
        });
        // attach must follow setAdapter, because the mediator builds its tabs from the adapter's
        // item count and throws if no adapter is set.
        new TabLayoutMediator(binding.tabs, binding.viewPager,
                (tab, position) -> tab.setText(DAY_NAMES[position])).attach();
        binding.progressBar10.setVisibility(View.GONE);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the binding does not outlive the view between onDestroyView and a later
        // onCreateView.
        binding = null;
    }
}
