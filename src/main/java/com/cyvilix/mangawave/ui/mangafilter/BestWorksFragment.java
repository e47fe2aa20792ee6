/*
 * Hosts a two-tab pager of best-works lists, ranked by rating and by views through
 * SectionsPagerAdapter, plus an ad banner. onCreateView wires the ViewPager to the TabLayout and
 * defers banner setup 300 ms on the main thread. The banner is skipped for users whose roles
 * contain "11s"; otherwise WaveInfos decides between a Facebook and an AdMob banner. onDestroyView
 * clears binding, which the delayed runnable checks before touching views.
 */
package com.cyvilix.mangawave.ui.mangafilter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.databinding.FragmentBestWorksBinding;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.functions.ads.BannerFunctions;

public class BestWorksFragment extends Fragment {

    private LinearLayout adContainer;
    FragmentBestWorksBinding binding;
    BannerFunctions bannerFunctions;

    WaveInfos waveInfos;
    /**
     * Read once when the fragment object is constructed, not each time its view is created.
     */
    User user = UserManager.INSTANCE.getUser();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        binding = FragmentBestWorksBinding.inflate(inflater, container, false);
        View root = binding.getRoot();




        // The child fragment manager makes the tab fragments belong to this fragment and end with
        // it.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(requireContext(), getChildFragmentManager());
        ViewPager viewPager = binding.viewPager;
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = binding.tabs;
        tabs.setupWithViewPager(viewPager);



        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // binding is null once onDestroyView has run, so a view destroyed within the 300
                // ms delay gets no banner.
                if (binding == null) {
                    return;
                }
                initHeavyComponents();

            }
        }, 300);
        return root;
    }

    void initHeavyComponents(){
        waveInfos = WaveInfos.getInstance();
        bannerFunctions = new BannerFunctions();
        adContainer = binding.adContainer;

        setUpBanner();
    }


     void setUpBanner() {
        // Users with the "11s" role see no banner
        if(user != null) {
            if(user.getRoles() != null) {
                if(user != null && user.getRoles().contains("11s")) {
                    return;
                }
            }
        }
        String network = waveInfos.getNetwork();
        String bannerId = waveInfos.getBanner();
        String bannerFacebookId = waveInfos.getBannerFacebook();

        // Proceeds when either banner id is set; network "facebook" selects the Facebook banner
        // and any other value the collapsible AdMob banner, each given its own id.
        if (bannerId != null || bannerFacebookId != null) {
            if (network.equals("facebook")) {
                bannerFunctions.showfacebookBanner(
                        requireActivity(),
                        adContainer,
                        waveInfos.getBannerFacebook()
                );
            } else {
                bannerFunctions.showCollapsibleAdmobBanner(
                        adContainer,
                        requireActivity(),
                        waveInfos.getBanner()
                );
            }
        }
    }

    @Override

    public void onDestroyView() {

        super.onDestroyView();

        // Clearing binding releases the views and signals to the pending runnable that the view is
        // gone.
        binding = null;
    }



}
