/*
 * Shows a paged list of works for review and lets the user narrow it with filter chips or with a
 * text search from the app bar. Both paths fetch one page at a time into the shared mangaList,
 * which the ListMangaReviewAdapter built in setupRecyclerViewFlex reads. Reaching the bottom of
 * the list asks for the next page in whichever mode the list was last set up for. The fields
 * currentPage, isLastPage and isLoading hold the paging state, and each new filter or search
 * resets them and clears the list before its first request. Filter values are read from the chip
 * groups into the years, genre, status and type strings, which the filter request sends as they
 * are. Search keeps the latest typed text and uses isSearching so a new search starts only after
 * the pending one ends, then runs the newest text.
 */
package com.cyvilix.mangawave.ui.review;

import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.databinding.FragmentWorksReviewBinding;
import com.cyvilix.mangawave.ui.gallery.ListMangaAdapter;
import com.cyvilix.mangawave.ui.getdata.teams.GetWorkDatasFiltersReview;
import com.cyvilix.mangawave.ui.getdata.teams.SearchDataReview;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class WorksReview extends Fragment {
    FragmentWorksReviewBinding binding;
    private RecyclerView listMangaRv;
    private ProgressBar loadMoreProgress,loadAllWorksProgress;
    /**
     * Next page to request. It starts at 1, rises by one after each page received, and is set back
     * to 1 whenever a new filter or search starts.
     */
    private int currentPage= 1;
    /**
     * Set from the server's last-page flag on each success. Once true, both fetch methods return
     * without a request until a new filter or search resets it.
     */
    private boolean isLastPage=false;
    /**
     * True from the moment a request is sent until its result is handled, so scrolling to the end
     * while a page is in flight does not send a duplicate request.
     */
    private boolean isLoading= false;
    private ListMangaReviewAdapter flexAdapter;
    private ListMangaAdapter listAdapter;
    NestedScrollView filterLay;
    Button buttonFilterButton, searchWithFilterBtn;
    ChipGroup chipGroupYears,genresGroup;
    private String mode ="flex";
    /**
     * Gate for text search, true when no search is pending: startSearch sets it false and
     * searchEnded sets it back to true.
     */
    boolean isSearching=true;
    /**
     * Latest text from the search box, compared with the query of a finished search to tell
     * whether the user typed on in the meantime.
     */
    String keyUpValue;
    LinearLayout errorInternetLay;
    LinearLayout emptyErr;
    Button retryButton;
        /**
         * Labels for the genre chips. createChipGenres reads exactly 20 entries by index, so the
         * list length and that loop bound must stay equal.
         */
        List<String> genresList = Arrays.asList(
                "اكشن", "خيال", "تجسيد",
                "شوجو", "خيال علمي", "سحر", "فنون قتاية", "ايسيكاي",
                "شونين", "وحوش", "رياضي", "مدرسي", "دراما", "نظام",
                "مغامرة", "رومانسي", "خارق للطبيعة", "رعب", "غموض", "اثارة"
            );
        int firstLoad=0;
    /**
     * Shared backing list for every adapter built in setupRecyclerViewFlex. Pages are appended to
     * it, and it is cleared rather than replaced when a filter or search starts over.
     */
    private List<ListMangaReviewModel> mangaList = new ArrayList<>();
    /**
     * Filter values sent with each filtered request, where an empty string means no selection;
     * each one holds chip texts joined by ", ".
     */
    private String years="",genre="",status="",type="";
    /**
     * Read once when the fragment is constructed. A null user makes every request and adapter get
     * empty strings for the getProviderId and getWId values.
     */
    User  user= UserManager.INSTANCE.getUser();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called and the search
        // and filter items appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentWorksReviewBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // The bound views are kept in fields because the helper methods below use these fields
        // rather than the binding.
        listMangaRv=binding.listMangaRV;
        loadMoreProgress=binding.loadMoreProgress;
        loadAllWorksProgress=binding.loadAllWorksProgress;
        filterLay=binding.filterLay;

        chipGroupYears=binding.chipGroupYears;
        genresGroup=binding.genresGroup;
        buttonFilterButton=binding.buttonFilterButton;
        searchWithFilterBtn=binding.searchWithFilterBtn;
        errorInternetLay=binding.errorInternetLay;
        retryButton=binding.retryButton;
        emptyErr=binding.emptyErr;
        // load all manga list
        progressVisible(0);
        getStatus();//get selected status
        getType();//get selected type
        // Status and type are read before the first request so that chips already checked in the
        // layout take effect. setupRecyclerViewFlex sends page 1 itself, and the getFilteredWorks
        // call after it returns at the isLoading check while that request is still pending.
        setupRecyclerViewFlex("filter");
        getFilteredWorks();

        return root;


    }////////////////////////end create view











                //--- Set Up Recycler View Flex --//
           private void setupRecyclerViewFlex(String typeShow)
    {
        // Shows the full-screen progress and hides the list until a page arrives and
        // progressVisible(1) reverses it.
        progressVisible(0);
        // A new adapter is built on each call, but on the same mangaList, so rows already loaded
        // stay unless the caller cleared the list first.
        flexAdapter = new ListMangaReviewAdapter(mangaList,requireContext(),user != null ? user.getProviderId() : "",user != null ? user.getWId() : "");
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(requireContext());
        listMangaRv.setHasFixedSize(true);
        listMangaRv.setLayoutManager(staggeredGridLayoutManager);
        listMangaRv.setAdapter(flexAdapter);

        // Only filter mode fetches here; in search mode the caller, startSearch, sends the query.
        if (typeShow.equals("filter"))
        {
            progressVisible(0);
            getFilteredWorks();
        }
        // Clearing earlier listeners means only the mode passed to the latest call drives paging.
        // Without this, a listener left from an earlier search would keep requesting that search
        // on scroll.
        listMangaRv.clearOnScrollListeners();
        listMangaRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // canScrollVertically(1) turns false once the bottom is reached. The
                        // isLoading check keeps a burst of scroll events from sending requests,
                        // and the fetch methods also stop at isLastPage.
                        if (!recyclerView.canScrollVertically(1) && !isLoading) {
                            // المستخدم وصل إلى نهاية التمرير
                            if (typeShow.equals("filter"))
                                getFilteredWorks();
                            // typeShow is captured from the call that installed the listener, so
                            // paging continues in that mode, and search pages reuse keyUpValue,
                            // the latest box text.
                            if (typeShow.equals("search"))
                                searchWorks(keyUpValue);
                        }
                    }

                });//scroll

    }

                    //---- Top App Bar Setting Start ---------// ///

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Runs each time the menu is prepared and forces both items to be visible.
        super.onPrepareOptionsMenu(menu);
        // show the search items
        MenuItem searchItem = menu.findItem(R.id.searchBar);
        MenuItem SearchIcon = menu.findItem(R.id.app_bar_search);
        SearchIcon.setVisible(true);
        searchItem.setVisible(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds the nav_bar menu. The searchBar item opens the filter panel, and the app_bar_search
        // item's action view is a SearchView.
        inflater.inflate(R.menu.nav_bar, menu);

        MenuItem appSearchItem = menu.findItem(R.id.app_bar_search);
        MenuItem searchBar = menu.findItem(R.id.searchBar);

        SearchView searchView = (SearchView) appSearchItem.getActionView();
        // filter menu item
        searchBar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem menuItem) {

                // close check err
                errorInternetLay.setVisibility(View.GONE);
                emptyErr.setVisibility(View.GONE);
                // show view filter
                filterLay.setVisibility(View.VISIBLE);
                // load check
                if (chipGroupYears.getChildCount()==0)
                {
                    // Chips are built only on the first opening, detected by an empty year group,
                    // so reopening the panel keeps earlier selections.
                    createChipYears();
                    createChipGenres();

                }

                // Bottoms Actions
                buttonFilterButton.setOnClickListener(v -> {
                    // cancel
                    filterLay.setVisibility(View.GONE);
                });
                // Both button listeners are set anew on each opening of the panel, replacing the
                // previous ones. A filter search reads every chip group first and only then
                // installs the listeners that keep genre and years in step with later chip
                // changes.
                searchWithFilterBtn.setOnClickListener(v -> {
                    getStatus();
                    getType();
                    getGenres(genresGroup.getCheckedChipIds());
                    getYears(chipGroupYears.getCheckedChipIds());
                    genresGroup.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
                        @Override
                        public void onCheckedChanged(@NonNull ChipGroup group, @NonNull List<Integer> checkedIds) {
                            getGenres(checkedIds);
                        }
                    });
                    chipGroupYears.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
                        @Override
                        public void onCheckedChanged(@NonNull ChipGroup group, @NonNull List<Integer> checkedIds) {
                            getYears(checkedIds);
                        }
                    });

                    // send Request Filter
                    filterLay.setVisibility(View.GONE);
                    errorInternetLay.setVisibility(View.GONE);
                    emptyErr.setVisibility(View.GONE);
                    // clear old data
                    currentPage = 1;
                    // Paging goes back to page 1 and the list is emptied so results of the new
                    // filter do not mix with the old ones.
                    mangaList.clear();
                    isLastPage = false;
                    isLoading = false;

                    // Rebuilding in filter mode already sends the first request, so the
                    // getFilteredWorks call below returns at the isLoading check while that
                    // request is pending.
                    setupRecyclerViewFlex("filter");
                    // return top
                    listMangaRv.smoothScrollToPosition(0);
                    // send request
                    getFilteredWorks();

                });


                return true;
            }
        });

        // action Search Icon
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; searches run
                // on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Kept so that scrolling to the end can request later pages of the same query, and
                // so that text typed while a search is pending is searched when it ends.
                keyUpValue=newText;
                // isSearching goes false here and back to true when the search ends.
                if (isSearching) {
                    startSearch(newText);
                    return true;
                }
                // Text typed while a search is pending is only stored in keyUpValue, and
                // searchEnded picks it up later.
                return false;
            }

        });
    }

    void startSearch(String newText) {
        // Closes the gate so further typing only updates keyUpValue until searchEnded runs.
        isSearching=false;
        filterLay.setVisibility(View.GONE);
        errorInternetLay.setVisibility(View.INVISIBLE);
        emptyErr.setVisibility(View.INVISIBLE);

        // clear old data
        currentPage = 1;
        // searchEnded calls this from inside a result callback, before that callback would clear
        // isLoading. Resetting the paging flags here lets the new query go out.
        mangaList.clear();
        isLastPage = false;
        isLoading = false;
        setupRecyclerViewFlex("search");
        // return top
        listMangaRv.smoothScrollToPosition(0);
        searchWorks(newText);
    }

    /** Ends a search; true when the box holds other text by now, which is searched instead of showing this result. */
    boolean searchEnded(String searched) {
        isSearching=true;
        // Example: if "ab" was searched and the box now holds "abc", a search for "abc" starts and
        // the caller drops the "ab" result. When the texts match, the caller shows its result.
        if (searched.equals(keyUpValue)) return false;
        startSearch(keyUpValue);
        return true;
    }






            /**
             * Sends one filtered page request with the current page and filter strings. It does
             * nothing if the fragment is detached, a request is in flight, or the last page was
             * reached.
             */
            void getFilteredWorks() {
                // Check if the fragment is still attached to its context
                if (!isAdded()) {
                    return; // Exit early if the fragment is no longer attached
                }

                if (isLoading || isLastPage) {
                    return;
                }

                isLoading = true;

                // Page 1 uses the full-screen progress, and later pages show the smaller load-more
                // indicator.
                if (currentPage == 1) {
                    loadAllWorksProgress.setVisibility(View.VISIBLE);
                } else {
                    loadMoreProgress.setVisibility(View.VISIBLE);
                }

                Log.d("GalleryFragment", "Fetching filtered works with genre: " + genre + ", years: " + years + ", status: " + status + ", type: " + type);

                GetWorkDatasFiltersReview.fetchWorksFiltered(requireContext(), new GetWorkDatasFiltersReview.OnDataReceivedListener() {
                    @Override
                    public void onSuccess(List<ListMangaReviewModel> newManga, boolean isLastPage2) {
                        // Check if the fragment is still attached
                        if (!isAdded()) {
                            return;
                        }

                        // Handle success
                        if (newManga.isEmpty()) {
                            errorVoid(0);
                        }
                        isLastPage = isLastPage2;

                        // The work names of the new page go to the adapter through newList before
                        // the models are appended to mangaList.
                        List<String> workIDList = new ArrayList<>();
                        for (ListMangaReviewModel MangaData : newManga) {
                            workIDList.add(MangaData.getWorkName());
                        }

                        // Update UI with new data
                        flexAdapter.newList(workIDList);
                        mangaList.addAll(newManga);
                        // Advanced only on success, so a page that failed is asked for again on
                        // the next attempt.
                        currentPage++;
                        Log.d("GalleryFragment", "Data received F: " + mangaList.size() + " items");

                        // Update UI elements on the main thread
                        if (isAdded()) {
                            // isLoading is cleared inside this block, so no further page is
                            // requested until the views have been updated.
                            requireActivity().runOnUiThread(() -> {
                                flexAdapter.notifyDataSetChanged();
                                loadAllWorksProgress.setVisibility(View.GONE);
                                loadMoreProgress.setVisibility(View.GONE);
                                progressVisible(1);
                                isLoading = false;
                            });
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Check if the fragment is still attached
                        if (!isAdded()) {
                            return;
                        }

                        // Handle failure
                        errorVoid(1);
                        // A failure shows the network-error layout with its retry, and clearing
                        // isLoading lets a retry or a scroll request the same page again.
                        loadAllWorksProgress.setVisibility(View.GONE);
                        loadMoreProgress.setVisibility(View.GONE);
                        isLoading = false;
                    }

                    @Override
                    public void onErrorReceived() {
                        // Check if the fragment is still attached
                        if (!isAdded()) {
                            return;
                        }

                        // Handle error receipt
                        errorVoid(0);
                    }

                    // Left empty because this fragment takes its pages from onSuccess.
                    @Override
                    public void onDataReceived(JSONArray jsonArray) {
                    }
                }, currentPage, genre, years, status, type,
                        user != null ? user.getProviderId() : "", user != null ? user.getWId() : "");
            }


                      ////// ---- search --- //
            private void searchWorks(String Search) {
                // Same paging guards as getFilteredWorks. Search is the query that this request
                // and its later pages carry.
                if (isLoading|| isLastPage) {
                    return;
                }

                isLoading = true;

                if (currentPage == 1) {
                    loadAllWorksProgress.setVisibility(View.VISIBLE);
                } else {
                    loadMoreProgress.setVisibility(View.VISIBLE);
                }

                SearchDataReview.fetchWorks (
                        requireContext(),
                        new SearchDataReview.OnDataReceivedListener() {
                            @Override
                            public void onSuccess(List<ListMangaReviewModel> newManga, boolean isLastPage2) {

                                if (!isAdded()) {
                                    return;
                                }
                                // If the box text changed while this request was pending, a new
                                // search has already started and this stale page is dropped.
                                if (searchEnded(Search)) return;
                                // Handle success
                                if (newManga.isEmpty()){errorVoid(0);}
                                isLastPage=isLastPage2;

                                List<String> workIDList = new ArrayList<>();
                                for (ListMangaReviewModel MangaData : newManga) {
                                    String workID = MangaData.getWorkName();
                                    workIDList.add(workID);
                                }

                                // Update UI with new data
                                flexAdapter.newList(workIDList);
                                mangaList.addAll(newManga);
                                currentPage++;
                                Log.d(
                                        "GalleryFragment",
                                        "Data received F: " + mangaList.size() + " items"
                                );
                                // Update UI elements on the main thread
                                requireActivity().runOnUiThread(() -> {
                                    flexAdapter.notifyDataSetChanged();
                                    loadAllWorksProgress.setVisibility(View.GONE);
                                    loadMoreProgress.setVisibility(View.GONE);
                                    progressVisible(1);
                                    isLoading = false;
                                });


                            }

                            @Override
                            public void onFailure(String error) {

                                if (!isAdded()) return;
                                if (searchEnded(Search)) return;
                                // Handle failure
                                errorVoid(1);
                                // Retry resends the same query and page. Closing the isSearching
                                // gate matches startSearch, and the retried request ends through
                                // searchEnded like any other.
                                retryButton.setOnClickListener(v -> {
                                    errorInternetLay.setVisibility(View.GONE);
                                    progressVisible(0);
                                    isSearching = false;
                                    searchWorks(Search);
                                });
                                loadAllWorksProgress.setVisibility(View.GONE);
                                loadMoreProgress.setVisibility(View.GONE);
                                isLoading = false;
                            }

                            @Override
                            public void onErrorReceived() {
                                if (!isAdded()) return;
                                if (searchEnded(Search)) return;
                                // Handle error receipt
                                errorVoid(0);
                                // Only the load-more indicator is hidden here, because
                                // errorVoid(0) already hid the full-screen progress.
                                loadMoreProgress.setVisibility(View.GONE);
                                isLoading = false;
                            }

                            @Override
                            public void onDataReceived(JSONArray jsonArray) {
                            }
                        },
                        currentPage, Search
                        , user != null ? user.getProviderId() : "", user != null ? user.getWId() : ""
                );
            }
        // ----------------------//


            void createChipYears() {

                // One checkable chip per year, newest first
                int yearRange = LocalDateTime.now().getYear() - 1997;
                // i runs from yearRange down to 1 and each chip shows i + 1997. The first chip is
                // therefore the current year and the last is 1998, and 1997 itself gets no chip.
                for (int i = yearRange; i > 0; i--) {
                    Chip chip = new Chip(
                            new ContextThemeWrapper(requireContext(),
                                    com.google.android.material.R.style.Widget_MaterialComponents_Chip_Choice)
                    );
                    chip.setText(String.valueOf(i + 1997));
                    chip.setCheckable(true);
                    chipGroupYears.addView(chip);
                }
            }

            /**
             * Adds one checkable choice chip per entry of genresList, in list order.
             */
            void createChipGenres() {
                // Create a chip for each genre
                for (int i = 0; i < 20; i++) {
                    Chip chip = new Chip(
                            new ContextThemeWrapper(requireContext(),
                                    com.google.android.material.R.style.Widget_MaterialComponents_Chip_Choice)
                    );
                    chip.setText(String.valueOf(genresList.get(i)));
                    chip.setCheckable(true);
                    genresGroup.addView(chip);
                }
            }


            /**
             * An empty selection clears years and returns early. The string
             * follows the order of checkedIds, e.g. chips 2003 and 2001 checked in that order give
             * "2003, 2001".
             */
            void getYears(@NonNull List<Integer> checkedIds) {

                // Check if checkedIds is empty
                if (checkedIds.isEmpty()) {
                    years = "";
                    return;
                }

                // StringBuilder to accumulate chip names
                StringBuilder selectedChipNames = new StringBuilder();
                // Ids that do not resolve to a chip in this group are skipped, so the result lists
                // only the chips that were found.
                for (int id : checkedIds) {
                    Chip chip = chipGroupYears.findViewById(id);
                    if (chip != null) {
                        // Append the chip name to the StringBuilder
                        if (selectedChipNames.length() > 0) {
                            selectedChipNames.append(", ");
                        }
                        selectedChipNames.append(chip.getText().toString()); // تأكد من استخدام `toString()`
                    }
                }

                // Convert StringBuilder to String and display or use it
                String selectedChipNamesString = selectedChipNames.toString()
                        .replace("[", "")
                        .replace("]","");
                years = selectedChipNamesString;
                // Shows the rebuilt year list as a short toast each time this runs.
                Toast.makeText(requireContext(), selectedChipNamesString, Toast.LENGTH_SHORT).show();
            }

            /**
             * Same rule as getYears: an empty selection clears genre. Otherwise it
             * becomes the chip texts joined by ", ".
             */
            public void getGenres(@NonNull List<Integer> checkedIds) {
                // Check if checkedIds is empty
                if (checkedIds.isEmpty()) {
                    genre = "";
                    return;
                }

                // StringBuilder to accumulate chip names
                StringBuilder selectedChipNames = new StringBuilder();
                for (int id : checkedIds) {
                    Chip chip = genresGroup.findViewById(id);
                    if (chip != null) {
                        // Append the chip name to the StringBuilder
                        if (selectedChipNames.length() > 0) {
                            selectedChipNames.append(", ");
                        }
                        selectedChipNames.append(chip.getText().toString()); // تأكد من استخدام `toString()`
                    }
                }

                // Convert StringBuilder to String and use it
                String selectedChipNamesString = selectedChipNames.toString()
                        .replace("[", "")
                        .replace("]","");
                genre= selectedChipNamesString;
            }


            /**
             * Joins the texts of checked chips in statusGroup, in child order, with ", ", and no
             * checked chip gives an empty status. Unlike getYears, it scans the children instead
             * of using checked ids.
             */
            public void getStatus() {
                // Get the ChipGroup instance
                ChipGroup chipGroup = binding.statusGroup;

                // Get the number of chips in the ChipGroup
                int chipCount = chipGroup.getChildCount();
                StringBuilder selectedChips = new StringBuilder();

                // Loop through each child view in the ChipGroup
                for (int i = 0; i < chipCount; i++) {
                    // Check if the child view is a Chip
                    View childView = chipGroup.getChildAt(i);
                    if (childView instanceof Chip) {
                        Chip chip = (Chip) childView;
                        // Check if the chip is selected
                        if (chip.isChecked()) {
                            // Append the chip text to the StringBuilder
                            if (selectedChips.length() > 0) {
                                selectedChips.append(", ");
                            }
                            selectedChips.append(chip.getText().toString());
                        }
                    } else {
                        // Log an error if the child view is not a Chip
                        Log.e("ImportMangaFragment", "View at index " + i + " is not a Chip");
                    }
                }

                // Save the result in the appropriate variable
                status = selectedChips.toString();
            }

            /**
             * Same scan as getStatus, applied to typeGroup, with the result stored in type.
             */
            public void getType() {
                // Get the ChipGroup instance
                ChipGroup chipGroup = binding.typeGroup;

                // Get the number of chips in the ChipGroup
                int chipCount = chipGroup.getChildCount();
                StringBuilder selectedChips = new StringBuilder();

                // Loop through each child view in the ChipGroup
                for (int i = 0; i < chipCount; i++) {
                    // Check if the child view is a Chip
                    View childView = chipGroup.getChildAt(i);
                    if (childView instanceof Chip) {
                        Chip chip = (Chip) childView;
                        // Check if the chip is selected
                        if (chip.isChecked()) {
                            // Append the chip text to the StringBuilder
                            if (selectedChips.length() > 0) {
                                selectedChips.append(", ");
                            }
                            selectedChips.append(chip.getText().toString());
                        }
                    } else {
                        // Log an error if the child view is not a Chip
                        Log.e("ImportMangaFragment", "View at index " + i + " is not a Chip");
                    }
                }

                // Save the result in the appropriate variable
                type = selectedChips.toString();
            }


                /**
                 * Switches to an error layout: 1 shows the network error with a retry, 0 shows the
                 * empty-result layout, and any other value changes nothing. Both cases hide the
                 * list and the full-screen progress.
                 */
                void errorVoid(int errorType)
                {
                    if (errorType==1) {
                        listMangaRv.setVisibility(View.INVISIBLE);
                        loadAllWorksProgress.setVisibility(View.INVISIBLE);
                        errorInternetLay.setVisibility(View.VISIBLE);
                        // Retry rebuilds the list in filter mode with the current filter values;
                        // a failed search then sets its own retry. The paging fields are not reset, so the page that failed is
                        // asked for again.
                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                errorInternetLay.setVisibility(View.GONE);
                                setupRecyclerViewFlex("filter");
                            }
                        });
                    }
                    if (errorType==0) {
                        listMangaRv.setVisibility(View.INVISIBLE);
                        loadAllWorksProgress.setVisibility(View.INVISIBLE);
                        emptyErr.setVisibility(View.VISIBLE);
                    }


                }
            /**
             * 0 shows the full-screen progress and hides the list, 1 does the reverse, and other
             * values change nothing.
             */
            void progressVisible(int  notVisibleType)
            {
                if (notVisibleType==1)
                {
                    loadAllWorksProgress.setVisibility(View.INVISIBLE);
                    listMangaRv.setVisibility(View.VISIBLE);
                }
                if (notVisibleType==0)
                {
                    loadAllWorksProgress.setVisibility(View.VISIBLE);
                    listMangaRv.setVisibility(View.INVISIBLE);
                }
            }

    /**
     * Only calls through to the superclass, leaving the binding and view fields as they are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
