package com.cyvilix.mangawave.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cyvilix.mangawave.databinding.FragmentHomeMainBinding

/**
 * The drawer's home destination. Its layout holds the nested NavHost of the bottom bar
 * (R.id.nav_host_fragment_activity_main), which NavBarActivity binds to its bottom navigation.
 */
class HomeMainFragment : Fragment() {

    private var _binding: FragmentHomeMainBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeMainBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
