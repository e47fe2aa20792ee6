/*
 * Shows a downloaded chapter's page images from local storage in a vertical RecyclerView, and lets
 * the reader move between the work's downloaded chapters. The chapter list comes from the
 * database, and image paths come from the download folder. Each chapter becomes a ChapterData that
 * is cached and laid out as a header, its images and a loading footer. When the adapter asks for
 * more, neighbouring chapters are inserted above or below the current one. A scroll listener works
 * out which chapter is in view, then updates the seek bar, the labels and the next/previous
 * targets, and saves the reading position whenever scrolling stops. The next and previous buttons
 * start a fresh instance of this activity for the target chapter. Interstitial ads are scheduled
 * on a handler and repeat until the activity is destroyed.
 */
package com.cyvilix.mangawave.ui.chapterreader;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.WaveAuth;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.functions.ads.BannerFunctions;
import com.cyvilix.mangawave.functions.ads.InterstitialFunctions;
import com.cyvilix.mangawave.functions.ads.RewardFunctions;
import com.cyvilix.mangawave.series.Wu;
import com.cyvilix.mangawave.services.LevelingService;
import com.cyvilix.mangawave.ui.downloads.ImageAdapterDownloads;
import com.cyvilix.mangawave.ui.sqldb.DbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the adapter's InfiniteScrollListener. The adapter calls onLoadNextChapter,
 * onLoadPrevChapter and onChapterChanged on it, and the activity inserts chapters through the
 * adapter's addNextChapter and addPrevChapter.
 */
public class DownReaderActivity extends AppCompatActivity implements ImageAdapterDownloads.InfiniteScrollListener {

    private static final String TAG = "DownReaderActivity";
    /**
     * The first interstitial is scheduled this long after the intent has been processed. After
     * that, initializeAds reschedules itself every 600000 ms, which is 10 minutes.
     */
    private static final int AD_DELAY = 240000; // 4 minutes
    /**
     * The eviction check runs before each insert and only when the size is already above 20. At 21
     * entries one chapter is removed and the new one is added, so the cache peaks at 21 chapters.
     */
    private static final int CACHE_SIZE = 20; // Maximum number of cached chapters

    // UI Components
    private View mainLay;
    private ProgressBar progressBar;
    private SeekBar seekBarRead;
    private LinearLayout navigateNextAndPrevious, toolVm, barButoomVm, adContainer;
    private ImageView nextChBtn, previousChBtn, backBtn, settingsBtn;
    private TextView workNameVm, readingProgress, chapterVm;
    private RecyclerView recyclerView;

    // Variables
    private List<Object> adapterItems = new ArrayList<>();
    /**
     * nextChapter and prevChapter are the targets for the two buttons and for infinite scroll.
     * currentDisplayedChapter follows whichever chapter the scroll listener last found in view.
     */
    private String workNameChapter, chapterNumS, nextChapter, prevChapter, currentDisplayedChapter;
    private String AD_REWARD_UNIT, apiToken;
    /**
     * Holds chapter numbers in the order the database query returns them. Every next or previous
     * lookup is the neighbouring index in this list, so that order defines reading order.
     */
    private ArrayList<String> workChaptersNumbers = new ArrayList<>();
    private List<String> savedChapters = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, so the first key is the chapter inserted earliest.
     * Putting a key that already exists does not move it to the end.
     */
    private final Map<String, ChapterData> chapterCache = new LinkedHashMap<>();
    /**
     * Records which chapters are currently in adapterItems, so that infinite scroll never inserts
     * the same chapter twice. displayChapterContent resets it to the single chapter it shows.
     */
    private final Set<String> loadedChapters = new HashSet<>();

    private boolean hasReachedEndOnce = false;
    private boolean isNavigating = false;
    /**
     * Set while loadLocalChapterData runs and cleared on every exit path of that method, including
     * the exception path. It stops a second loadChapterData call from starting in the meantime.
     */
    private boolean isLoadingChapter = false;
    private boolean isAdsLimited = false;

    // State tracking
    private int currentChapterStartPosition = 0;
    /**
     * Together with currentChapterImageCount, these describe the chapter in view within
     * adapterItems. findCurrentChapterBoundaries recomputes them on each scroll state change, and
     * the seek bar listener reads them to turn progress into a list position.
     */
    private int currentChapterEndPosition = 0;
    private int currentChapterImageCount = 0;

    // Services and helpers
    private WaveInfos waveInfos;
    private WaveAuth waveAuth;
    private InterstitialFunctions interstitialFunctions;
    private BannerFunctions bannerFunctions;
    private RewardFunctions rewardFunctions;
    private LevelingService levelingService;
    private DbHelper dbHelper;
    private AlertDialog loadingDialog;
    private final Wu wU = Wu.getInstance();
    private ImageAdapterDownloads imageAdapter;
    private LinearLayoutManager layoutManager;

    // State variables
    private boolean isToolVmVisible = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs initializeAds, which posts this same runnable again. The chain keeps going until
     * onDestroy removes all callbacks from mainHandler.
     */
    private final Runnable adRunnable = this::initializeAds;

    /**
     * Holds one chapter's images and its neighbours in workChaptersNumbers. startPosition and
     * endPosition are the adapter indices of its first and last image, and they stay -1 until the
     * chapter is placed in the list.
     */
    private static class ChapterData {
        String chapterNumber, chapterTitle, nextChapter, prevChapter;
        List<ImagesModel> images;
        int startPosition, endPosition;

        ChapterData(List<ImagesModel> images, String chapterNumber, String chapterTitle,
                    String nextChapter, String prevChapter) {
            this.images = images;
            this.chapterNumber = chapterNumber;
            this.chapterTitle = chapterTitle;
            this.nextChapter = nextChapter;
            this.prevChapter = prevChapter;
            this.startPosition = -1;
            this.endPosition = -1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each step depends on the one before it. Views must be found before setupUI wires them,
        // and services such as waveInfos and dbHelper must exist before processIntent loads a
        // chapter.
        super.onCreate(savedInstanceState);

        initializeActivity();
        initializeViews();
        initializeServices();
        setupUI();
        processIntent();
    }

    private void initializeActivity() {
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_down_reader);

        // The MobileAds SDK is initialized on a separate thread so the call does not delay
        // onCreate.
        new Thread(() -> MobileAds.initialize(this, initializationStatus -> {})).start();
        Objects.requireNonNull(getSupportActionBar()).hide();
    }

    private void initializeViews() {
        mainLay = findViewById(R.id.mainLay);
        progressBar = findViewById(R.id.countdownProgressBar);
        navigateNextAndPrevious = findViewById(R.id.navigateNextAndPrevious);
        nextChBtn = findViewById(R.id.nextChBtn);
        previousChBtn = findViewById(R.id.previousChBtn);
        backBtn = findViewById(R.id.backBtn);
        toolVm = findViewById(R.id.toolVm);
        workNameVm = findViewById(R.id.workNameVm);
        readingProgress = findViewById(R.id.readingProgress);
        barButoomVm = findViewById(R.id.barButoomVm);
        chapterVm = findViewById(R.id.chapterVm);
        adContainer = findViewById(R.id.adContainer);
        seekBarRead = findViewById(R.id.seekBarRead);
        recyclerView = findViewById(R.id.ImagesRecyclerView);
        settingsBtn = findViewById(R.id.reportBtn);
    }

    private void initializeServices() {
        waveAuth = WaveAuth.getInstance();
        waveInfos = WaveInfos.getInstance();
        interstitialFunctions = new InterstitialFunctions();
        bannerFunctions = new BannerFunctions();
        rewardFunctions = new RewardFunctions();
        dbHelper = new DbHelper(this);
        levelingService = new LevelingService();
        loadingDialog = FunctionsFirst.loadingAlertDialog(this);

        apiToken = waveInfos.getApiToken();
        AD_REWARD_UNIT = waveInfos.getReward();
    }

    private void setupUI() {
        progressBar.setVisibility(View.GONE);
        mainLay.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // The buttons read the nextChapter and prevChapter fields when clicked, not when set up.
        // They therefore follow whatever onChapterChanged or displayChapterContent last stored.
        backBtn.setOnClickListener(v -> onBackPressed());
        nextChBtn.setOnClickListener(v -> navigateToChapter(nextChapter, true));
        previousChBtn.setOnClickListener(v -> navigateToChapter(prevChapter, false));
    }

    private void processIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        workNameChapter = intent.getStringExtra("workNameChapter");
        chapterNumS = intent.getStringExtra("chapterNumber");

        // Both extras are required. Without either of them there is nothing to look up, so the
        // activity closes straight away.
        if (workNameChapter == null || chapterNumS == null) {
            finish();
            return;
        }

        // The chapter list must be filled before loading, because loadLocalChapterData finds the
        // chapter and its neighbours by their index in this list.
        workChaptersNumbers = getDownloadedChaptersNumbers();
        currentDisplayedChapter = chapterNumS;
        loadChapterData(chapterNumS, true);

        mainHandler.postDelayed(adRunnable, AD_DELAY);
    }

    private void initializeAds() {
        // The network string selects the ad provider. The Facebook path gets a listener whose
        // callbacks do nothing, and any other value falls through to AdMob.
        if (waveInfos.getNetwork().equals("facebook")) {
            interstitialFunctions.initializeInterstialFacebook(this, waveInfos.getIntestialFacebook(),
                    new InterstitialFunctions.InterstitialFacebookListener() {
                        @Override
                        public void onSkiping() {}

                        @Override
                        public void onDismiss() {}
                    });
        } else {
            interstitialFunctions.initializeInterstialAdmob(this, waveInfos.getIntestial());
        }
        mainHandler.postDelayed(adRunnable, 600000);
    }

    private void navigateToChapter(String targetChapter, boolean isNext) {
        // Once a navigation has started, later taps are ignored. The flag is never cleared because
        // this instance finishes right after starting the new one.
        if (isNavigating) return;
        if (targetChapter == null || targetChapter.isEmpty()) {
            String message = isNext ? "لا يوجد فصل تالي محمل" : "لا يوجد فصل سابق محمل";
            Snackbar.make(mainLay, message, Snackbar.LENGTH_LONG).show();
            return;
        }

        isNavigating = true;
        // Navigating restarts this activity for the target chapter instead of scrolling, so the
        // new instance rebuilds its cache and list from scratch.
        Intent intent = new Intent(this, DownReaderActivity.class);
        intent.putExtra("workNameChapter", workNameChapter);
        intent.putExtra("chapterNumber", targetChapter);
        startActivity(intent);
        finish();
    }

    // CORE FUNCTIONALITY - LOADING AND CACHING
    public void loadChapterData(String chapterNumber, boolean isInitialLoad) {
        // A call made while the activity is closing, or while another load is in progress, is
        // dropped without any message.
        if (isDestroyed() || isFinishing() || isLoadingChapter) {
            return;
        }

        // A non-initial request for a chapter that is already cached returns here without reading
        // the folder again.
        if (chapterCache.containsKey(chapterNumber) && !isInitialLoad) {
            ChapterData cachedData = chapterCache.get(chapterNumber);
            if (cachedData != null && isInitialLoad) {
                displayChapterContent(cachedData);
            }
            return;
        }

        isLoadingChapter = true;

        // Only an initial load shows the spinner and empties the list, because the new chapter
        // replaces everything on screen.
        if (isInitialLoad) {
            progressBar.setVisibility(View.VISIBLE);
            adapterItems.clear();
        }

        loadLocalChapterData(chapterNumber, isInitialLoad);
    }

    private void loadLocalChapterData(String chapterNumber, boolean isInitialLoad) {
        try {
            // The chapter's position in the ordered list gives its neighbours. For example, in [1,
            // 2, 5] chapter 2 gets next 5 and previous 1, while chapter 5 gets next null.
            int currentIndex = workChaptersNumbers.indexOf(chapterNumber);
            if (currentIndex == -1) {
                Toast.makeText(this, "Chapter not found", Toast.LENGTH_SHORT).show();
                isLoadingChapter = false;
                return;
            }

            String nextChapterNumber = (currentIndex + 1) < workChaptersNumbers.size() ?
                    workChaptersNumbers.get(currentIndex + 1) : null;
            String prevChapterNumber = (currentIndex - 1) >= 0 ?
                    workChaptersNumbers.get(currentIndex - 1) : null;

            // Colons in the work name are replaced to form the folder name. The images are read
            // from downloadPath/<folder>/<chapter>.
            String chapterDirectory = workNameChapter.replace(":", "xzd-");
            List<String> localImagePaths = getDataImagesSorted(
                    new File(waveInfos.getDownloadPath(), chapterDirectory + "/" + chapterNumber).getPath()
            );

            // An empty result covers both a missing folder and a folder with no matching image
            // files.
            if (localImagePaths.isEmpty()) {
                Toast.makeText(this, "No images found for this chapter", Toast.LENGTH_SHORT).show();
                isLoadingChapter = false;
                return;
            }

            List<ImagesModel> chapterImages = new ArrayList<>();
            for (String imagePath : localImagePaths) {
                ImagesModel image = new ImagesModel();
                image.setImagesLink(imagePath);
                chapterImages.add(image);
            }

            ChapterData chapterData = new ChapterData(chapterImages, chapterNumber,
                    workNameChapter, nextChapterNumber, prevChapterNumber);

            // Manage cache size
            if (chapterCache.size() > CACHE_SIZE) {
                // With 21 entries cached, the earliest inserted chapter is dropped before the new
                // one goes in. This happens even if the dropped chapter is the one on screen.
                String oldestKey = chapterCache.keySet().iterator().next();
                chapterCache.remove(oldestKey);
            }

            chapterCache.put(chapterNumber, chapterData);

            // Non-initial calls only cache the chapter. Only an initial load rebuilds the list and
            // the screen from it.
            if (isInitialLoad) {
                setupInitialChapter(chapterData);
            }

            isLoadingChapter = false;

        } catch (Exception e) {
            isLoadingChapter = false;
            Log.e(TAG, "Error loading chapter: " + e.getMessage());
            Toast.makeText(this, "Error loading chapter", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupInitialChapter(ChapterData chapterData) {
        displayChapterContent(chapterData);
    }

    private void displayChapterContent(ChapterData chapterData) {
        // Rebuilds the list as a header, the images and a footer. With 8 images the header sits at
        // 0, the images at 1 to 8 (startPosition 1, endPosition 8), and the footer at 9.
        adapterItems.clear();

        // Add chapter header
        ImageAdapterDownloads.ChapterTransitionModel chapterHeader = new ImageAdapterDownloads.ChapterTransitionModel();
        chapterHeader.setChapterNumber(chapterData.chapterNumber);
        chapterHeader.setChapterTitle(chapterData.chapterTitle);
        chapterHeader.setPageCount(chapterData.images.size());
        adapterItems.add(chapterHeader);

        // Track chapter boundaries
        loadedChapters.clear();
        // After this reset only the displayed chapter counts as loaded. Any chapters left from
        // earlier infinite scrolling can then be inserted again.
        loadedChapters.add(chapterData.chapterNumber);
        chapterData.startPosition = adapterItems.size();
        adapterItems.addAll(chapterData.images);
        chapterData.endPosition = adapterItems.size() - 1;

        // Add loading footer
        adapterItems.add(new ImageAdapterDownloads.LoadingModel());

        setupRecyclerView();
        updateUI(chapterData.chapterNumber);
        updateSeekBarForNewChapter(chapterData.chapterNumber, chapterData.images.size());

        progressBar.setVisibility(View.GONE);
        // The button targets are taken from the chapter's own neighbours. The seek bar is reset
        // only when this chapter equals currentDisplayedChapter.
        nextChapter = chapterData.nextChapter;
        prevChapter = chapterData.prevChapter;
        updateNavigationButtons();

        Log.d(TAG, "Displayed chapter " + chapterData.chapterNumber +
                " - Next: " + nextChapter + ", Prev: " + prevChapter);
    }

    private void setupRecyclerView() {
        // The adapter, layout manager, scroll listener and seek bar listener are created once.
        // Later calls only tell the existing adapter that the data changed.
        if (imageAdapter == null) {
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            imageAdapter = new ImageAdapterDownloads(this, adapterItems, this,
                    waveInfos.getNetwork(), isAdsLimited, currentDisplayedChapter, this);

            recyclerView.setHasFixedSize(true);
            // Keeps up to 2200 off-screen item views bound rather than returning them to the
            // recycled pool.
            recyclerView.setItemViewCacheSize(2200);

            // Setup recycled view pool
            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            // Sets separate caps on recycled views for view types 0, 1 and 2 in this pool, which
            // is then installed on the RecyclerView.
            viewPool.setMaxRecycledViews(0, 15);
            viewPool.setMaxRecycledViews(1, 5);
            viewPool.setMaxRecycledViews(2, 3);

            recyclerView.setRecycledViewPool(viewPool);
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(imageAdapter);

            setupScrollListener();
            setupSeekBar();
        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts from the chapter displayed when the listener is attached. A chapter counts as
            // changed only when the chapter in view differs from the last one this listener saw.
            private String lastDetectedChapter = currentDisplayedChapter;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (layoutManager == null) return;

                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                // Detect chapter changes
                String currentVisibleChapter = getCurrentVisibleChapter(firstVisiblePosition);
                if (currentVisibleChapter != null && !currentVisibleChapter.equals(lastDetectedChapter)) {
                    lastDetectedChapter = currentVisibleChapter;

                    if (imageAdapter != null) {
                        imageAdapter.onChapterVisibilityChanged(currentVisibleChapter, firstVisiblePosition);
                    }

                    onChapterChanged(currentVisibleChapter, firstVisiblePosition);
                }

                // The seek bar is recalculated on every scroll state change, not only when the
                // chapter changes.
                updateSeekBarForCurrentChapter(firstVisiblePosition);

                // Each time scrolling comes to rest, the chapter in view is passed to saveReading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleChapterCompletion();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (layoutManager != null) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    String currentVisibleChapter = getCurrentVisibleChapter(firstVisiblePosition);

                    // During the scroll itself, only the chapter label is kept in step with the
                    // first visible item. The other updates wait for onScrollStateChanged.
                    if (currentVisibleChapter != null && !currentVisibleChapter.contentEquals(chapterVm.getText())) {
                        chapterVm.setText(currentVisibleChapter);
                    }
                }
            }
        });
    }

    // SEEK BAR METHODS
    private void updateSeekBarForCurrentChapter(int firstVisiblePosition) {
        // The local index is clamped into the chapter's images. For 10 images starting at position
        // 1, first visible position 5 gives index 4, a seek bar maximum of 9, and 4 / 9 * 100 =
        // 44%.
        findCurrentChapterBoundaries(firstVisiblePosition);

        if (currentChapterImageCount > 0) {
            int localPosition = firstVisiblePosition - currentChapterStartPosition;
            int imageIndex = Math.max(0, localPosition);
            imageIndex = Math.min(imageIndex, currentChapterImageCount - 1);

            seekBarRead.setMax(Math.max(0, currentChapterImageCount - 1));
            seekBarRead.setProgress(imageIndex);

            // The divisor is at least 1. A one-image chapter therefore reads 0% instead of
            // dividing by zero.
            int progressPercent = (int) ((float) imageIndex / Math.max(1, currentChapterImageCount - 1) * 100);
            readingProgress.setText(progressPercent + "%");
        } else {
            seekBarRead.setProgress(0);
            seekBarRead.setMax(0);
            readingProgress.setText("0%");
        }
    }

    /**
     * Scans adapterItems from the start for the header of the chapter in view. The images after it
     * are counted until the next header or the loading footer. For example, in [header A, image,
     * image, image, footer], chapter A gets start 1, end 3 and count 3.
     */
    private void findCurrentChapterBoundaries(int firstVisiblePosition) {
        currentChapterStartPosition = 0;
        currentChapterEndPosition = 0;
        currentChapterImageCount = 0;
        String currentVisibleChapter = getCurrentVisibleChapter(firstVisiblePosition);

        if (currentVisibleChapter == null) return;

        boolean foundCurrentChapter = false;
        int imageCount = 0;
        for (int i = 0; i < adapterItems.size(); i++) {
            Object item = adapterItems.get(i);

            if (item instanceof ImageAdapterDownloads.ChapterTransitionModel) {
                ImageAdapterDownloads.ChapterTransitionModel chapterModel =
                        (ImageAdapterDownloads.ChapterTransitionModel) item;

                if (chapterModel.getChapterNumber().equals(currentVisibleChapter)) {
                    currentChapterStartPosition = i + 1;
                    imageCount = 0;
                    foundCurrentChapter = true;
                } else if (foundCurrentChapter) {
                    currentChapterEndPosition = i - 1;
                    break;
                }
            } else if (foundCurrentChapter && item instanceof ImagesModel) {
                imageCount++;
            } else if (item instanceof ImageAdapterDownloads.LoadingModel && foundCurrentChapter) {
                currentChapterEndPosition = i - 1;
                break;
            }
        }

        // When no later header or footer ends the chapter, its end is taken as the last index of
        // the list.
        if (foundCurrentChapter && currentChapterEndPosition == 0) {
            currentChapterEndPosition = adapterItems.size() - 1;
        }
        currentChapterImageCount = imageCount;
    }

    /**
     * The adapter's answer is preferred. Otherwise the method walks back from the position to the
     * nearest header, and if there is none, for example at position -1, it falls back to
     * currentDisplayedChapter.
     */
    private String getCurrentVisibleChapter(int position) {
        if (imageAdapter != null) {
            String chapterFromAdapter = imageAdapter.getChapterAtPosition(position);
            if (chapterFromAdapter != null) {
                return chapterFromAdapter;
            }
        }

        for (int i = position; i >= 0; i--) {
            if (i < adapterItems.size()) {
                Object item = adapterItems.get(i);
                if (item instanceof ImageAdapterDownloads.ChapterTransitionModel) {
                    ImageAdapterDownloads.ChapterTransitionModel chapterModel =
                            (ImageAdapterDownloads.ChapterTransitionModel) item;
                    return chapterModel.getChapterNumber();
                }
            }
        }

        return currentDisplayedChapter;
    }

    // INFINITE SCROLL CALLBACKS
    @Override
    public void onLoadNextChapter() {
        // Skips chapters that are already in the list. The result may therefore be further on than
        // nextChapter.
        String next = notYetLoaded(nextChapter, true);
        if (next != null && !next.isEmpty()) {
            // Posting defers the adapter insert until the current scroll or layout callback
            // has finished. Chapters already in the list are not added a second time.
            recyclerView.post(() -> loadChapterForInfiniteScroll(next, true));
        }
    }

    @Override
    public void onLoadPrevChapter() {
        String prev = notYetLoaded(prevChapter, false);
        if (prev != null && !prev.isEmpty()) {
            // Same deferral as for the next chapter. A chapter already in the list is never
            // inserted above again.
            recyclerView.post(() -> loadChapterForInfiniteScroll(prev, false));
        }
    }

    /**
     * The first chapter on that side of the one in view that the list does not hold yet:
     * loadedChapters records the ones already added.
     */
    private String notYetLoaded(String chapter, boolean isNext) {
        // For example, with chapters [1, 2, 3, 4], loaded {2, 3} and a start of 3, chapter 3 is
        // skipped and 4 is returned. Starting from 4 returns 4 at once, and running past the end
        // returns null.
        while (chapter != null && loadedChapters.contains(chapter)) {
            int index = workChaptersNumbers.indexOf(chapter);
            if (isNext) {
                chapter = (index + 1) < workChaptersNumbers.size() ? workChaptersNumbers.get(index + 1) : null;
            } else {
                chapter = (index - 1) >= 0 ? workChaptersNumbers.get(index - 1) : null;
            }
        }
        return chapter;
    }

    @Override
    public void onChapterChanged(String newChapter, int position) {
        // Called by the scroll listener and possibly by the adapter. Nothing changes unless the
        // chapter differs from the one already displayed.
        if (!newChapter.equals(currentDisplayedChapter)) {
            Log.d(TAG, "Chapter changed from " + currentDisplayedChapter + " to " + newChapter);

            currentDisplayedChapter = newChapter;
            chapterVm.setText(newChapter);
            seekBarRead.setProgress(0);
            readingProgress.setText("0%");

            // The cached neighbours are preferred. If the chapter was evicted, they are derived
            // again from its index in workChaptersNumbers, and the old targets are kept when the
            // chapter is not in that list.
            ChapterData cachedData = chapterCache.get(newChapter);
            if (cachedData != null) {
                nextChapter = cachedData.nextChapter;
                prevChapter = cachedData.prevChapter;
                Log.d(TAG, "Updated navigation - Next: " + nextChapter + ", Prev: " + prevChapter);
            } else {
                int currentIndex = workChaptersNumbers.indexOf(newChapter);
                if (currentIndex != -1) {
                    nextChapter = (currentIndex + 1) < workChaptersNumbers.size() ?
                            workChaptersNumbers.get(currentIndex + 1) : null;
                    prevChapter = (currentIndex - 1) >= 0 ?
                            workChaptersNumbers.get(currentIndex - 1) : null;
                    Log.d(TAG, "Fallback navigation - Next: " + nextChapter + ", Prev: " + prevChapter);
                }
            }

            updateNavigationButtons();
        }
    }

    private void updateNavigationButtons() {
        // runOnUiThread runs the block at once when called on the main thread and posts it
        // otherwise. A button with no target is disabled and dimmed to 0.3 alpha.
        runOnUiThread(() -> {
            nextChBtn.setEnabled(nextChapter != null && !nextChapter.isEmpty());
            previousChBtn.setEnabled(prevChapter != null && !prevChapter.isEmpty());

            nextChBtn.setAlpha((nextChapter != null && !nextChapter.isEmpty()) ? 1.0f : 0.3f);
            previousChBtn.setAlpha((prevChapter != null && !prevChapter.isEmpty()) ? 1.0f : 0.3f);
        });
    }

    // INFINITE SCROLL CHAPTER LOADING
    private void loadChapterForInfiniteScroll(String targetChapter, boolean isNext) {
        // Unlike loadChapterData, this path does not use isLoadingChapter. Duplicate inserts are
        // avoided through loadedChapters instead.
        if (isFinishing() || isDestroyed()) return;

        try {
            Log.d(TAG, "Loading chapter for infinite scroll: " + targetChapter + " (isNext: " + isNext + ")");

            String chapterDirectory = workNameChapter.replace(":", "xzd-");
            List<String> localImagePaths = getDataImagesSorted(
                    new File(waveInfos.getDownloadPath(), chapterDirectory + "/" + targetChapter).getPath()
            );

            if (localImagePaths.isEmpty()) {
                Log.e(TAG, "No images found for chapter: " + targetChapter);
                return;
            }

            List<ImagesModel> chapterImages = new ArrayList<>();
            for (String imagePath : localImagePaths) {
                ImagesModel image = new ImagesModel();
                image.setImagesLink(imagePath);
                chapterImages.add(image);
            }

            // Calculate next and prev chapters
            int targetIndex = workChaptersNumbers.indexOf(targetChapter);
            // The neighbours are computed for the inserted chapter itself. The nextChapter and
            // prevChapter fields only change later, when onChapterChanged sees this chapter in
            // view.
            String newNextChapter = (targetIndex + 1) < workChaptersNumbers.size() ?
                    workChaptersNumbers.get(targetIndex + 1) : null;
            String newPrevChapter = (targetIndex - 1) >= 0 ?
                    workChaptersNumbers.get(targetIndex - 1) : null;

            ChapterData chapterData = new ChapterData(chapterImages, targetChapter,
                    workNameChapter, newNextChapter, newPrevChapter);

            // Manage cache size
            if (chapterCache.size() > CACHE_SIZE) {
                String oldestKey = chapterCache.keySet().iterator().next();
                chapterCache.remove(oldestKey);
            }

            chapterCache.put(targetChapter, chapterData);
            // The chapter is recorded before the adapter insert, so a later notYetLoaded call
            // skips it even if the insert fails.
            loadedChapters.add(targetChapter);
            Log.d(TAG, "Cached chapter " + targetChapter + " with next: " + newNextChapter + ", prev: " + newPrevChapter);

            // Add to adapter
            if (isNext) {
                // The returned index is treated as the new chapter's header position, so its
                // images run from index + 1 to index + image count. A negative result leaves the
                // positions at -1.
                int nextChapterStartPosition = imageAdapter.addNextChapter(targetChapter, workNameChapter, chapterImages);
                if (nextChapterStartPosition >= 0) {
                    // Update chapter boundaries
                    chapterData.startPosition = nextChapterStartPosition + 1;
                    chapterData.endPosition = nextChapterStartPosition + chapterImages.size();
                }
            } else {
                int prevChapterStartPosition = imageAdapter.addPrevChapter(targetChapter, workNameChapter, chapterImages);
                if (prevChapterStartPosition >= 0) {
                    // Update chapter boundaries
                    chapterData.startPosition = prevChapterStartPosition + 1;
                    chapterData.endPosition = prevChapterStartPosition + chapterImages.size();
                }
            }

            updateNavigationButtons();

        } catch (Exception e) {
            Log.e(TAG, "Error loading chapter for infinite scroll: " + e.getMessage());
        }
    }

    private void updateSeekBarForNewChapter(String chapterNumber, int imageCount) {
        // Only the chapter currently displayed resets the seek bar. For 12 images the maximum
        // becomes 11 and the progress becomes 0.
        if (chapterNumber.equals(currentDisplayedChapter)) {
            seekBarRead.setMax(Math.max(0, imageCount - 1));
            seekBarRead.setProgress(0);
            readingProgress.setText("0%");
        }
    }

    public void smoothScrollToNext() {
        if (layoutManager != null) {
            int currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Scrolls to the item after the first fully visible one, using the speed factor passed
            // to the helper in FunctionsFirst.
            FunctionsFirst.smoothScrollToPositionWithSpeed(recyclerView, currentPosition + 1, 15f);
        }
    }

    public void smoothScrollToPosition(int position) {
        FunctionsFirst.smoothScrollToPositionWithSpeed(recyclerView, position, 20f);
    }

    private void updateUI(String chapterNumber) {
        workNameVm.setText(workNameChapter);
        chapterVm.setText(chapterNumber);
        workNameVm.setSelected(true);
        // chapterNumS follows the displayed chapter from here on. The banner is set up again on
        // each call.
        chapterNumS = chapterNumber;
        setUpBanner();
    }

    private void handleChapterCompletion() {
        // Runs on every idle scroll state, not only at the end of a chapter. hasReachedEndOnce is
        // set to true whatever the position.
        dbHelper.saveReading(currentDisplayedChapter, workNameChapter);
        hasReachedEndOnce = true;
    }

    private void setupSeekBar() {
        seekBarRead.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user scroll the list. The progress set by
                // updateSeekBarForCurrentChapter does not feed back into a scroll. For example,
                // start 1 and progress 5 scroll to position 6.
                if (fromUser && currentChapterImageCount > 0) {
                    int targetPosition = currentChapterStartPosition + progress;
                    if (targetPosition < adapterItems.size()) {
                        FunctionsFirst.smoothScrollToPositionWithSpeed(recyclerView, targetPosition, 10f);
                    }
                }
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    public void saveReading() {
        // Appends the displayed chapter to the list returned by wU.getSavedChapters() when that
        // list does not already contain it.
        savedChapters = wU.getSavedChapters();
        if (currentDisplayedChapter != null && !savedChapters.contains(currentDisplayedChapter)) {
            savedChapters.add(currentDisplayedChapter);
        }
    }

    private void setUpBanner() {
        String network = waveInfos.getNetwork();
        // A banner is shown when either unit ID is set. The network value then picks which
        // provider and ID are used.
        if (waveInfos.getBanner() != null || waveInfos.getBannerFacebook() != null) {
            if (network.equals("facebook")) {
                bannerFunctions.showfacebookBanner(this, adContainer, waveInfos.getBannerFacebook());
            } else {
                bannerFunctions.showAdmobBanner(adContainer, this, waveInfos.getBanner());
            }
        }
    }

    public void toggleToolVmVisibility() {
        if (isToolVmVisible) {
            hideToolVm();
        } else {
            showToolVm();
        }
    }

    private void showToolVm() {
        Animation slideUpIn = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
        Animation slideBottomIn = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        toolVm.setVisibility(View.VISIBLE);
        barButoomVm.setVisibility(View.VISIBLE);
        toolVm.startAnimation(slideUpIn);
        barButoomVm.startAnimation(slideBottomIn);
        isToolVmVisible = true;
    }

    private void hideToolVm() {
        Animation slideUpOut = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);
        Animation slideBottomOut = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        toolVm.startAnimation(slideUpOut);
        // The bottom bar turns INVISIBLE and keeps its layout space, while toolVm turns GONE and
        // is removed from the layout.
        barButoomVm.setVisibility(View.INVISIBLE);
        toolVm.setVisibility(View.GONE);
        barButoomVm.startAnimation(slideBottomOut);
        isToolVmVisible = false;
    }

    /**
     * Returns absolute paths of the jpg, jpeg, png, gif and webp files in the folder, matched
     * case-insensitively. A missing folder, a non-folder or a failed listing gives an empty list.
     */
    public static List<String> getDataImagesSorted(String path) {
        File directory = new File(path);
        List<String> imagePaths = new ArrayList<>();

        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles((dir, name) -> {
                String lowercaseName = name.toLowerCase();
                return lowercaseName.matches(".*\\.(jpg|jpeg|png|gif|webp)");
            });

            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File p1, File p2) {
                        // Files are ordered by the number formed from all digits in their name, so
                        // page_2.jpg (2) comes before page_12.jpg (12). Note that ch1_p03.png
                        // reads as 103.
                        return extractNumber(p1.getName()) - extractNumber(p2.getName());
                    }

                    private int extractNumber(String name) {
                        try {
                            // A name with no digits, or one whose digits do not fit in an int,
                            // falls back to 0 and sorts first.
                            return Integer.parseInt(name.replaceAll("\\D+", ""));
                        } catch (NumberFormatException e) {
                            return 0;
                        }
                    }
                });

                for (File file : files) {
                    imagePaths.add(file.getAbsolutePath());
                }
            }
        }

        return imagePaths;
    }

    public ArrayList<String> getDownloadedChaptersNumbers() {
        Cursor cursor = dbHelper.getWorkChapterForNavigating(workNameChapter);
        ArrayList<String> chapterNumbers = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                // Column index 2 of the query result is read as the chapter number, and rows are
                // kept in cursor order.
                chapterNumbers.add(cursor.getString(2));
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            cursor.close();
        }

        return chapterNumbers;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        switch (level) {
            // The three running-memory levels clear Glide's memory cache, request garbage
            // collection and release images the adapter is not showing, but they leave the chapter
            // cache alone.
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                if (!isFinishing() && !isDestroyed()) {
                    Glide.get(this).clearMemory();
                    System.gc();

                    // Cleanup images in adapter
                    if (imageAdapter != null) {
                        imageAdapter.cleanupNonVisibleImages();
                    }
                }
                break;

            // Once the UI is hidden, the chapter cache is also trimmed to the chapter in view.
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                if (!isFinishing() && !isDestroyed()) {
                    Glide.get(this).clearMemory();

                    // Keep only current chapter in cache
                    String currentKey = currentDisplayedChapter;
                    // The current entry is read before the cache is cleared so it can be put back.
                    // If the chapter is not cached, the cache ends up empty.
                    ChapterData currentChapter = chapterCache.get(currentKey);
                    chapterCache.clear();
                    if (currentChapter != null && currentKey != null) {
                        chapterCache.put(currentKey, currentChapter);
                    }
                }
                break;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (!isFinishing() && !isDestroyed()) {
            Glide.get(this).clearMemory();
            System.gc();

            if (imageAdapter != null) {
                imageAdapter.onLowMemory();
            }

            // Keep only current chapter in cache
            String currentKey = currentDisplayedChapter;
            // Does the same trimming as the UI-hidden case, after the adapter has handled its own
            // low-memory cleanup.
            ChapterData currentChapter = chapterCache.get(currentKey);
            chapterCache.clear();

            if (currentChapter != null && currentKey != null) {
                chapterCache.put(currentKey, currentChapter);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases images the adapter is not showing, so a backgrounded reader holds fewer
        // bitmaps.
        if (imageAdapter != null) {
            imageAdapter.cleanupNonVisibleImages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, which ends the self-rescheduling ad
        // runnable so it cannot fire after destroy.
        mainHandler.removeCallbacksAndMessages(null);

        if (imageAdapter != null) {
            // The adapter is cleaned up and its reference dropped. Null checks elsewhere, such as
            // in getCurrentVisibleChapter, then skip it.
            imageAdapter.cleanup();
            imageAdapter = null;
        }

        chapterCache.clear();
        adapterItems.clear();
        workChaptersNumbers.clear();
        savedChapters.clear();

        Glide.get(this).clearMemory();
        System.gc();
    }
}
