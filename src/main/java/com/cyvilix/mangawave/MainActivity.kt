/*
 * Runs a launch screen that plays a splash video while it fetches a remote configuration document,
 * and moves on only once both are done. startParallelLoading starts the video path (cached file,
 * background download or skip), the Firestore fetch, and a timer that forces the video to end
 * after minVideoDisplayTime. Each path sets its own flag, isVideoFinished or isDataLoaded, and
 * calls checkAndProceed, which does nothing until both are true. The fetched document then fills
 * WaveInfos and chooses between an update prompt, NavBarActivity, or its downloads view. Video
 * settings from the document are saved for the next launch, not applied to the current one.
 */
package com.cyvilix.mangawave

import android.content.Intent
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.installations.FirebaseInstallations
import com.cyvilix.mangawave.auth.AuthRes
import com.cyvilix.mangawave.auth.TokenExpirationHelper
import com.cyvilix.mangawave.auth.WaveAuth
import com.cyvilix.mangawave.encryption.KeystoreHelper
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.json.JsonObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import unnamed.NoInternetDialog
import unnamed.VideoManager

/**
 * Acts as the callback for its own video surface, so the MediaPlayer can be attached whenever the
 * surface exists, whichever of the two is ready first.
 */
class MainActivity : AppCompatActivity(), SurfaceHolder.Callback {
    private lateinit var mainLay: ConstraintLayout
    private lateinit var appIcon: ImageView
    private lateinit var loadingText: TextView
    private lateinit var randomText: TextView
    private lateinit var loadingContainer: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var noInternetDialog: NoInternetDialog
    /**
     * Set only when the fetched document exists; checkAndProceed treats null as "no config" and
     * picks the no-internet dialog or the downloads view instead.
     */
    private var firebaseDocument: DocumentSnapshot? = null
    /**
     * Set by navigateToDownloads so Firestore callbacks that arrive after leaving the screen are
     * ignored.
     */
    private var isGetDataCanceled: Boolean = false
    private lateinit var buttonNavigateDown: Button
    private lateinit var imageSwitcher: ImageView
    
    // Surface management
    private lateinit var videoSurfaceView: SurfaceView
    private var surfaceHolder: SurfaceHolder? = null
    /**
     * True between surfaceCreated and surfaceDestroyed; playVideo attaches the display only while
     * it is true, otherwise surfaceCreated attaches it later.
     */
    private var isSurfaceReady: Boolean = false
    private val waveAuth = WaveAuth.getInstance()
    
    // Video playback
    private var mediaPlayer: MediaPlayer? = null
    private val defaultVideoUrl = "https://videos.example/splash/New_1.mp4"
    /**
     * Replaced from preferences in loadCachedVideoConfig before playback starts; the fetched
     * document never changes it during this launch.
     */
    private var videoUrl = defaultVideoUrl
    /**
     * Milliseconds; also read from preferences and used once as the delay of the forcing timer.
     */
    private var minVideoDisplayTime = 9000L // Default 9 seconds
    private lateinit var videoManager: VideoManager
    
    // Loading states
    private var isVideoFinished = false
    /**
     * Set by every data outcome: success, missing document, failure, or no connection.
     */
    private var isDataLoaded = false
    /**
     * Guard for showLoadingOverlay, so the overlay is shown and animated once however many paths
     * ask for it.
     */
    private var hasShownLoadingScreen = false

    // Coroutine scopes
    private val mainScope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * A SupervisorJob means one failing child job does not cancel the rest of this scope.
     */
    private val backgroundScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var backgroundDownloadJob: Job? = null

    /**
     * Keys of the preferences file that carries the video settings from one launch to the next.
     */
    companion object {
        private const val PREFS_NAME = "video_config"
        private const val KEY_VIDEO_URL = "cached_video_url"
        private const val KEY_MIN_DISPLAY_TIME = "min_display_time"
    }

    /**
     * Order matters: videoManager and the cached config must exist before startParallelLoading
     * uses them, and views must be found before setupUI touches the button and text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window flags are set before setContentView so the layout is measured with them.
        hideSystemUI()
        setContentView(R.layout.activity_main)
        
        videoManager = VideoManager(this)
        
        // Load cached config
        loadCachedVideoConfig()
        
        // Initialize views
        initializeViews()
        
        // Setup UI
        setupUI()
        
        // Start parallel operations
        startParallelLoading()
    }

    /**
     * Falls back to the defaults on first launch; the elvis covers getString returning null.
     */
    private fun loadCachedVideoConfig() {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        videoUrl = prefs.getString(KEY_VIDEO_URL, defaultVideoUrl) ?: defaultVideoUrl
        minVideoDisplayTime = prefs.getLong(KEY_MIN_DISPLAY_TIME, 9000L)
        Log.d("VideoConfig", "Loaded cached config - URL: $videoUrl, MinTime: $minVideoDisplayTime")
    }

    /**
     * apply writes asynchronously; the saved values are only read by loadCachedVideoConfig on a
     * later launch.
     */
    private fun saveVideoConfig(url: String, minTime: Long) {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        prefs.edit().apply {
            putString(KEY_VIDEO_URL, url)
            putLong(KEY_MIN_DISPLAY_TIME, minTime)
            apply()
        }
        Log.d("VideoConfig", "Saved video config - URL: $url, MinTime: $minTime")
    }

    private fun initializeViews() {
        mainLay = findViewById(R.id.main)
        videoSurfaceView = findViewById(R.id.videoSurfaceView)
        
        // Setup SurfaceView
        surfaceHolder = videoSurfaceView.holder
        // Registers this activity so surfaceCreated and surfaceDestroyed keep isSurfaceReady
        // current.
        surfaceHolder?.addCallback(this)
        videoSurfaceView.setZOrderOnTop(false)
        videoSurfaceView.setZOrderMediaOverlay(false)
        surfaceHolder?.setFormat(PixelFormat.TRANSPARENT)
        
        loadingContainer = findViewById(R.id.loadingContainer)
        progressBar = findViewById(R.id.progressBar5)
        appIcon = findViewById(R.id.imageView23)
        loadingText = findViewById(R.id.textView19)
        randomText = findViewById(R.id.randomText)
        buttonNavigateDown = findViewById(R.id.buttonNavigateDown)
        imageSwitcher = findViewById(R.id.imageSwitcher)
        
        // The dialog is built with the root layout so it can show over this screen.
        noInternetDialog = NoInternetDialog(this, mainLay)
        
        // Initial state
        loadingContainer.visibility = View.GONE
        imageSwitcher.visibility = View.GONE
        videoSurfaceView.visibility = View.VISIBLE
    }

    private fun setupUI() {
        mainLay.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )

        TokenExpirationHelper.getInstance().initialize(this)
        // Skipping goes straight to the downloads view, which also sets isGetDataCanceled so a
        // late data result is ignored.
        buttonNavigateDown.setOnClickListener {
            navigateToDownloads()
        }

        // A key is generated only when none is reported, so an existing key is kept.
        if (!KeystoreHelper.isKeyAvailable()) {
            KeystoreHelper.generateKey()
        }

        val loadingPhrases = arrayOf(
            "اهلا بعودتك نتمنى ان تستمتع بوقتك.",
            "هل تعلم ان مشاهدة اعلان مكافئة على فصل واحد يمكن ولو بشكل ضئيل جدا في استمرار اعمالك و عدم توقفها.",
            "نحن نعمل على تقديم الفصول لكم باعلى جودة ممكنة لضمان تجربتكم المميزة",
            "قرائة الاعمال على المواقع السارقة تساهم و بشكل كبير في توقفه",
            "هذا التطبيق لا يملك اي حقوق للاعمال و انما هو فقط يعمل على تقديمهم بلغة مختلفة",
        )
        // A different phrase may be shown on each launch, picked at random from the five.
        randomText.text = loadingPhrases.random()
    }

    private fun startParallelLoading() {
        val startTime = System.currentTimeMillis()
        
        // Start both operations in parallel
        loadVideoAndPlay() // Play the video if cached, otherwise download it
        loadDataInBackground() // Load Firebase data
        
        // Start timer to show loading screen after minimum video time
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main thread after minVideoDisplayTime, 9000 ms by default; returning
            // when the activity is finishing keeps it from acting after the screen has been left,
            // for example through the skip button.
            if (isFinishing || isDestroyed) return@postDelayed
            val elapsed = System.currentTimeMillis() - startTime
            Log.d("ParallelLoading", "Elapsed time: ${elapsed}ms")
            
            // Covers data that arrived before the timer; otherwise the overlay is still shown by
            // onVideoComplete just below.
            if (isDataLoaded && !isVideoFinished) {
                // Data is ready but video hasn't finished, show loading screen
                showLoadingOverlay()
            }
            
            // Force video completion after minimum time
            if (!isVideoFinished) {
                Log.d("ParallelLoading", "Minimum time reached, completing video")
                // Cuts playback off at the limit even mid-clip; for example a 15 s video with the
                // default 9000 ms ends at 9 s.
                onVideoComplete()
            }
        }, minVideoDisplayTime)
    }

    /**
     * Three cases: cached file plays at once, a missing file is downloaded when online, and with
     * neither the video phase ends immediately.
     */
    private fun loadVideoAndPlay() {
        // Check if video is cached
        if (videoManager.isVideoCached(videoUrl)) {
            Log.d("VideoPlayback", "Video is cached, preparing to play")
            playVideo()
        } else if (NetworkUtil.isInternetAvailable(this)) {
            // Start background download
            var downloadCompleted = false
            Log.d("VideoDownload", "Starting video download")
            // The download runs on the IO dispatcher; playback is moved to the UI thread when it
            // completes.
            backgroundDownloadJob = backgroundScope.launch {
                videoManager.downloadVideo(
                    videoUrl = videoUrl,
                    onProgress = { progress ->
                        Log.d("VideoDownload", "Progress: $progress%")
                    },
                    onComplete = { file ->
                        downloadCompleted = true
                        Log.d("VideoDownload", "Download complete: ${file != null}")
                        if (file != null && !isVideoFinished) {
                            runOnUiThread {
                                playVideo()
                            }
                        }
                    }
                )
            }
        } else {
            // No internet and no cache, skip video
            Log.d("VideoPlayback", "No internet and no cache, skipping video")
            // Marks the video finished at once, so only the data side is awaited; offline,
            // loadDataInBackground also finishes at once and leads to the no-internet dialog.
            onVideoComplete()
        }
    }

    /**
     * Asks VideoManager for a prepared player and wires both natural end and every failure into
     * onVideoComplete, so the launch never waits on a broken video.
     */
    private fun playVideo() {
        if (isVideoFinished) {
            Log.d("VideoPlayback", "Video already finished, not playing")
            return
        }
        
        videoManager.prepareMediaPlayer(
            videoUrl = videoUrl,
            onPrepared = { mp ->
                if (isVideoFinished) {
                    mp?.release()
                    return@prepareMediaPlayer
                }
                
                Log.d("VideoPlayback", "MediaPlayer prepared successfully")
                mediaPlayer = mp
                
                if (mp != null) {
                    // Configure video scaling
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    
                    // Set display if surface is ready
                    if (isSurfaceReady && surfaceHolder != null) {
                        mp.setDisplay(surfaceHolder)
                        Log.d("VideoPlayback", "Surface attached to MediaPlayer")
                    }
                    
                    mp.setOnCompletionListener {
                        Log.d("VideoPlayback", "Video completed naturally")
                        onVideoComplete()
                    }
                    
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    mp.setOnErrorListener { _, what, extra ->
                        Log.e("VideoPlayback", "MediaPlayer error: what=$what, extra=$extra")
                        onVideoComplete()
                        true
                    }
                    
                    // Start playback
                    try {
                        mp.start()
                        Log.d("VideoPlayback", "Video playback started")
                        
                        // Moved to the UI thread for the view changes; bringToFront puts the video
                        // above the other children of the layout.
                        runOnUiThread {
                            videoSurfaceView.visibility = View.VISIBLE
                            videoSurfaceView.bringToFront()
                        }
                    } catch (e: Exception) {
                        Log.e("VideoPlayback", "Error starting video", e)
                        onVideoComplete()
                    }
                }
            },
            onError = {
                Log.e("VideoPlayback", "Error preparing MediaPlayer")
                onVideoComplete()
            }
        )
    }

    /**
     * hasShownLoadingScreen is set before posting, so a second call queued before the first runs
     * still returns early.
     */
    private fun showLoadingOverlay() {
        if (hasShownLoadingScreen) return
        hasShownLoadingScreen = true
        
        runOnUiThread {
            loadingContainer.visibility = View.VISIBLE
            loadingContainer.bringToFront()
            
            val fadeIn = AlphaAnimation(0f, 1f).apply {
                duration = 300
            }
            // A 300 ms fade from transparent to opaque.
            loadingContainer.startAnimation(fadeIn)
            
            Log.d("LoadingScreen", "Loading overlay shown")
        }
    }

    /**
     * Reached from the timer, natural end, player errors, a failed start and the offline skip; the
     * flag is set synchronously so every later caller returns at once.
     */
    private fun onVideoComplete() {
        if (isVideoFinished) return
        isVideoFinished = true
        
        runOnUiThread {
            // Show loading screen if not shown
            if (!hasShownLoadingScreen) {
                showLoadingOverlay()
            }
            
            // Stop and release video
            try {
                // stop can throw when the player is in the wrong state, so the whole release is
                // wrapped and failures only logged.
                mediaPlayer?.apply {
                    stop()
                    release()
                }
                mediaPlayer = null
                Log.d("VideoPlayback", "MediaPlayer released")
            } catch (e: Exception) {
                Log.e("VideoPlayback", "Error releasing MediaPlayer", e)
            }
            
            // Check if we can proceed
            checkAndProceed()
        }
        
        // Video is finished but continue background download
        Log.d("VideoDownload", "Video playback complete, background download continues if active")
    }

    /**
     * Also run again by the retry button of the no-internet dialog.
     */
    private fun loadDataInBackground() {
        // Offline, data counts as loaded with no document, which makes checkAndProceed show the
        // no-internet dialog.
        if (!NetworkUtil.isInternetAvailable(this)) {
            isDataLoaded = true
            checkAndProceed()
            return
        }
        
        // Get Firebase Installation ID
        FirebaseInstallations.getInstance().id
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The installation ID is only logged; nothing waits on this request.
                    Log.d("InstallationID", task.result ?: "null")
                }
            }
        
        // Load Firebase data
        val docRef = FirebaseFirestore.getInstance().collection("versions").document("2.21")
        
        // Local handler for a successful fetch; a missing document still marks data loaded so
        // navigation is not blocked.
        fun onDataLoaded(document: DocumentSnapshot?) {
            // Ignored once the user has left for the downloads view.
            if (isGetDataCanceled) return
            
            if (document != null && document.exists()) {
                // Set before parsing, so a document with unreadable data still reaches
                // processFirebaseData, whose catch opens the main screen.
                firebaseDocument = document

                // Process video configuration
                try {
                    val data = JsonObject.parse(document.getString("data"))
                    
                    // Update video configuration
                    val newVideoUrl = data.getString("videoUrl")?.takeIf { it.isNotBlank() } ?: defaultVideoUrl
                    // A blank URL becomes the default and a non-positive time becomes 9000; for
                    // example a stored time of 0 is saved as 9000.
                    val newMinTime = data.getLong("minVideoDisplayTime").takeIf { it > 0 } ?: 9000L
                    
                    // Compared with the values loaded at start, so preferences are written only
                    // when the remote settings differ.
                    if (newVideoUrl != videoUrl || newMinTime != minVideoDisplayTime) {
                        Log.d("VideoConfig", "Video config updated - URL: $newVideoUrl, MinTime: $newMinTime")
                        saveVideoConfig(newVideoUrl, newMinTime)
                    }
                } catch (e: Exception) {
                    Log.e("VideoConfig", "Error parsing video config", e)
                }
            }
            
            // Set even when the document is missing or its video settings fail to parse.
            isDataLoaded = true
            Log.d("DataLoading", "Data loaded successfully")
            
            // Show loading screen while the video is still playing
            if (!isVideoFinished && !hasShownLoadingScreen) {
                showLoadingOverlay()
            }
            
            checkAndProceed()
        }
        
        docRef.get()
            .addOnSuccessListener { document ->
                onDataLoaded(document)
            }
            .addOnFailureListener { exception ->
                if (isGetDataCanceled) return@addOnFailureListener
                Log.e("Firebase", "Error loading data", exception)
                // A failed fetch leaves firebaseDocument null, so checkAndProceed chooses the
                // no-internet dialog or the downloads view depending on connectivity.
                isDataLoaded = true
                checkAndProceed()
            }
    }

    /**
     * Gate called from both sides; it proceeds only once both flags are true, then waits 300 ms
     * before choosing the next screen.
     */
    private fun checkAndProceed() {
        if (!isVideoFinished || !isDataLoaded) {
            Log.d("CheckProceed", "Not ready - Video: $isVideoFinished, Data: $isDataLoaded")
            return
        }
        
        Log.d("CheckProceed", "Both complete, proceeding")
        
        // Both video and data are ready, proceed
        Handler(Looper.getMainLooper()).postDelayed({
            // Document present leads to processFirebaseData; otherwise offline shows the dialog
            // and online goes to the downloads view.
            if (firebaseDocument != null) {
                processFirebaseData()
            } else {
                if (!NetworkUtil.isInternetAvailable(this)) {
                    showNoInternetDialog()
                } else {
                    navigateToDownloads()
                }
            }
        }, 300) // Small delay
    }

    /**
     * Parses the same data string again and copies its fields into WaveInfos before deciding where
     * to go.
     */
    private fun processFirebaseData() {
        val document = firebaseDocument ?: return
        
        try {
            // Parse JSON string from Firebase
            val dataString = document.getString("data")
            val data = JsonObject.parse(dataString)

            // Extract data from JSON object
            val updateStatus = data.getBoolean("update")
            // A missing link becomes empty, which proceedToApp treats as no update.
            val appLink = data.getString("appLink") ?: ""

            // Save configuration to WaveInfos singleton
            WaveInfos.getInstance().apply {
                setBanner(data.getString("banner"))
                setReward(data.getString("reward"))
                setIntestial(data.getString("intestial"))
                setBannerFacebook(data.getString("fBanner"))
                setRewardFacebook(data.getString("fReward"))
                setIntestialFacebook(data.getString("fIntestial"))
                setNativeFacebook(data.getString("fNative"))
                setNetwork(data.getString("network"))
                setPay(data.getString("pay"))
                setUploadService(data.getString("upload_service"))
                setApiToken(data.getString("apiToken"))
                // Whitespace around the domain values is trimmed before they are stored.
                setDomain(data.getString("domain").trim())
                setR2Domain(data.getString("r2Domain").trim())
                setWebDomain(data.getString("webDomain"))
                // Initialize Post helper with domain
                Post.initialize(domain, Post.Config().includeCredentials(true))
            }

            // With a signed-in user, auth data is refreshed first; both result and error continue
            // the same way, so an auth failure does not block launch.
            if (waveAuth.hasUser()) {
                waveAuth.notifyDataChanged(object : WaveAuth.Listener<AuthRes> {
                    override fun onRes(res: AuthRes) {
                        proceedToApp(updateStatus, appLink!!)
                    }
                    override fun onErr(err: String) {
                        proceedToApp(updateStatus, appLink!!)
                    }
                })
            } else {
                proceedToApp(updateStatus, appLink!!)
            }

        } catch (e: Exception) {
            // Any parse or field error skips the update check and opens the main screen.
            Log.e("DataProcess", "Error processing data", e)
            navigateToMain()
        }
    }

    /**
     * The update prompt needs both a true flag and a non-blank link; for example update true with
     * link "" opens the main screen.
     */
    private fun proceedToApp(updateStatus: Boolean, appLink: String) {
        if (updateStatus && appLink.isNotBlank()) {
            showUpdateDialog(appLink)
        } else {
            navigateToMain()
        }
    }

    /**
     * Hides the downloads button while the prompt is up; the dialog action opens appLink in a new
     * task and closes this screen.
     */
    private fun showUpdateDialog(appLink: String) {
        buttonNavigateDown.visibility = View.GONE
        
        FunctionsFirst.CustomAlertDialog(
            this,
            "تحديث التطبيق",
            "نأسف على ازعاجك و لكن يجب عليك تحديث التطبيق لنسخته الجديدة لمشاهدة اعمالك المفضلة بدون مشاكل"
        ) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appLink))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }.show()
    }

    /**
     * Retry resets only isDataLoaded; isVideoFinished stays true, so checkAndProceed runs as soon
     * as the new fetch ends.
     */
    private fun showNoInternetDialog() {
        loadingContainer.visibility = View.GONE
        noInternetDialog.show(
            title = "لا يوجد اتصال بالإنترنت",
            message = "يرجى التحقق من اتصالك بالإنترنت والمحاولة مرة أخرى.",
            showRetryButton = true,
            onRetry = {
                loadingContainer.visibility = View.VISIBLE
                isDataLoaded = false
                loadDataInBackground()
            },
            onSkip = {
                navigateToDownloads()
            }
        )
    }

    private fun navigateToMain() {
        // Started without extras, unlike navigateToDownloads.
        val intent = Intent(this, NavBarActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun navigateToDownloads() {
        // Set before leaving so Firestore callbacks still in flight do nothing.
        isGetDataCanceled = true
        val intent = Intent(this, NavBarActivity::class.java)
        // The extra "typeIntent" set to "downloads" is what separates this from navigateToMain.
        intent.putExtra("typeIntent", "downloads")
        startActivity(intent)
        finish()
    }

    private fun hideSystemUI() {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    // SurfaceHolder.Callback implementation
    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.d("VideoPlayback", "Surface created")
        isSurfaceReady = true
        // Covers a player prepared before the surface existed.
        mediaPlayer?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Log.d("VideoPlayback", "Surface changed: ${width}x$height, format=$format")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.d("VideoPlayback", "Surface destroyed")
        // Only the flag is cleared; a player prepared afterwards is not given this holder.
        isSurfaceReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        
        // mainScope is cancelled here; backgroundScope is left running.
        mainScope.cancel()
        
        // Clean up video
        try {
            // Released without stop, since the activity is going away.
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            Log.e("VideoPlayback", "Error in onDestroy", e)
        }
        
        // Background download may continue after the activity is gone
        Log.d("VideoDownload", "Activity destroyed, background download continues if active")
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback while the screen is hidden.
        mediaPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Restarts only while the video phase is still active and a player exists; before
        // preparation finishes, mediaPlayer is null and nothing happens.
        if (!isVideoFinished && mediaPlayer != null) {
            try {
                mediaPlayer?.start()
            } catch (e: Exception) {
                Log.e("VideoPlayback", "Error resuming video", e)
            }
        }
    }
}
