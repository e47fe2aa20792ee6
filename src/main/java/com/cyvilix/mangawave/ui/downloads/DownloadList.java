/*
 * Shows saved works in a three-column grid. Creating the view inflates the binding, then builds a
 * DownListAdapter, which loads its rows from the database in its constructor, and attaches it to
 * the RecyclerView.
 */
package com.cyvilix.mangawave.ui.downloads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilix.mangawave.databinding.FragmentDownloadListBinding;
import com.cyvilix.mangawave.ui.sqldb.DbHelper;

import java.util.ArrayList;

public class DownloadList extends Fragment {

    private FragmentDownloadListBinding binding;

    ArrayList<String> title,image,rating,story,workYear,type,genres;

    RecyclerView noInRv;

    DownListAdapter downListAdapter;

    DbHelper dbHelper;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentDownloadListBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        noInRv = binding.noInRv;

        dbHelper = new DbHelper(requireContext());
        // The adapter reads the database while it is constructed, so each onCreateView call loads
        // a fresh copy of the saved works.
        downListAdapter = new DownListAdapter(requireContext());

        int numberOfColumns = 3;
        GridLayoutManager gridManager = new GridLayoutManager(requireContext(), numberOfColumns);
        noInRv.setLayoutManager(gridManager);
        noInRv.setAdapter(downListAdapter);

        return root;
    }

}
