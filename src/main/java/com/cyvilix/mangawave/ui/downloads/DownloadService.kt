/*
 * Runs as a foreground service that downloads the images of queued chapters one at a time and
 * records progress in the database. processNextChapter reads the queue from DbHelper and picks the
 * first chapter that is neither completed nor already failed in this run. It then loads that
 * chapter's image list and resets the shared counters, and downloadNextImage must only run after
 * that. Each PRDownloader success bumps the counters, writes a "progress" row and calls
 * downloadNextImage again, so the chain advances through callbacks rather than a loop. Failures go
 * to handleDownloadError, which schedules delayed retries or marks the chapter "paused" and moves
 * on. Connectivity is checked at start, before each image, before each retry and every five
 * seconds, and a lost connection stops the service.
 */
package com.cyvilix.mangawave.ui.downloads

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.http.toListString
import com.cyvilix.mangawave.ui.sqldb.DbHelper
import java.io.File

class DownloadService : Service() {
    /**
     * Retries are posted here with a delay, so they run on the main thread; onDestroy clears it so
     * no retry fires after the service stops.
     */
    private val retryHandler = Handler(Looper.getMainLooper())


    /**
     * Image URLs of the chapter being downloaded, replaced by processNextChapter for each new
     * chapter.
     */
    private var imagesList: List<String> = mutableListOf()
    /**
     * Index of the next image to fetch; it only advances on a successful download and also becomes
     * the saved file name.
     */
    private var currentImageIndex = 0
    private var totalImages = 0
    /**
     * Counts successful downloads in the current chapter; it is the value written to the database
     * and the numerator of the notification percentage.
     */
    private var downloadedCount = 0

    private lateinit var notificationManager: NotificationManager
    private lateinit var notificationBuilder: NotificationCompat.Builder
    private lateinit var waveInfos: WaveInfos
    private lateinit var dbHelper: DbHelper

    private var workName = ""
    /**
     * Maps an image index to how many retries it has had; entries are removed on success and the
     * whole map is cleared per chapter.
     */
    private val retryCount = mutableMapOf<Int, Int>()
    /**
     * Holds "workName/chapterNumber" keys for chapters paused in this run. A paused row is not
     * "completed", so without this set processNextChapter would pick the same failing chapter
     * again; the set lives only as long as the service.
     */
    private val failedChapters = mutableSetOf<String>()
    private var chapterNumber = ""

    companion object {
        private const val NOTIFICATION_ID = 1
        private const val RETRY_DELAY_MS = 2000L
        private const val MAX_RETRY_COUNT = 3
        private const val CHANNEL_ID = "downloadChannel"
        private const val NETWORK_CHECK_INTERVAL = 5000L
    }

    private val networkCheckHandler = Handler(Looper.getMainLooper())
    private var networkCheckRunnable: Runnable? = null

    /**
     * The channel must be created before startForeground uses CHANNEL_ID, and the service goes
     * foreground right away with a placeholder notification until a chapter is chosen.
     */
    override fun onCreate() {
        super.onCreate()
        waveInfos = WaveInfos.getInstance()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel()
        startForeground(NOTIFICATION_ID, createInitialNotification())
        startNetworkMonitoring()
    }

    private fun createInitialNotification(): Notification =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Download Service")
            .setContentText("Preparing to download...")
            .setSmallIcon(R.drawable.down_ic)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
            .build()

    /**
     * A null intent or no connection stops the service without asking to be restarted.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            stopSelf()
            return START_NOT_STICKY
        }

        if (!isInternetAvailable()) {
            showNoInternetNotification()
            stopSelf()
            return START_NOT_STICKY
        }

        // dbHelper doubles as a "download already running" flag: later start commands return here,
        // so only one processNextChapter chain ever exists per service instance.
        if (::dbHelper.isInitialized) return START_STICKY
        dbHelper = DbHelper(applicationContext)
        processNextChapter()

        return START_STICKY
    }

    private fun isInternetAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Returns false when the manager is missing, when there is no active network, or when it
        // is not connected.
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * The runnable reposts itself every NETWORK_CHECK_INTERVAL while connected and stops
     * rescheduling once it stops the service; the first check happens five seconds after onCreate.
     */
    private fun startNetworkMonitoring() {
        networkCheckRunnable = object : Runnable {
            override fun run() {
                if (!isInternetAvailable()) {
                    showNoInternetNotification()
                    stopSelf()
                } else {
                    networkCheckHandler.postDelayed(this, NETWORK_CHECK_INTERVAL)
                }
            }
        }
        networkCheckHandler.postDelayed(networkCheckRunnable!!, NETWORK_CHECK_INTERVAL)
    }

    private fun showNoInternetNotification() {
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Download Paused")
            .setContentText("No internet connection available")
            .setSmallIcon(R.drawable.down_ic)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .apply {
                // Uses its own ID so later progress updates on NOTIFICATION_ID cannot overwrite
                // this warning.
                notificationManager.notify(999, build())
            }
    }

    private fun processNextChapter() {
        // Clear retry count for the new chapter
        retryCount.clear()

        val cursor = dbHelper.getDownloadChapters()
        // An empty queue means nothing to do, so the service ends.
        if (cursor == null || cursor.count == 0) {
            cursor?.close()
            stopSelf()
            return
        }

        var dirNameToLoad = ""
        var writeToDirNameForNow = ""
        var chapterUrls = ""
        var hasChapterToDownload = false

        // Takes the first row whose status in column 8 is not "completed", so "progress" and
        // "paused" rows are picked up again, except chapters that already failed in this run.
        // Column 2 holds the chapter number, 3 the work name, 5 the encoded image URL list.
        while (cursor.moveToNext()) {
            val downloadProgress = cursor.getString(8)
            if (downloadProgress != "completed" && cursor.getString(3) + "/" + cursor.getString(2) !in failedChapters) {
                dirNameToLoad = cursor.getString(2)
                writeToDirNameForNow = cursor.getString(3)
                chapterUrls = cursor.getString(5)
                hasChapterToDownload = true
                break
            }
        }
        cursor.close()

        // Every row is either completed or failed in this run, so the service ends.
        if (!hasChapterToDownload) {
            stopSelf()
            return
        }

        // If the decoded list is empty, downloadNextImage immediately marks the chapter completed
        // with a count of 0 and moves on.
        imagesList = chapterUrls.toListString()
        Log.e("DownloadService", "Loading chapter images: ${imagesList.size}")
        totalImages = imagesList.size
        currentImageIndex = 0
        downloadedCount = 0

        workName = writeToDirNameForNow
        chapterNumber = dirNameToLoad

        initNotification(workName, chapterNumber)
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())

        downloadNextImage()
    }

    /**
     * Ends a chapter when the index passes the list, saving "completed" with an empty path before
     * looking for the next chapter.
     */
    private fun downloadNextImage() {
        if (currentImageIndex >= imagesList.size) {
            dbHelper.updateChapterProgress(chapterNumber, workName, "completed", downloadedCount, "")
            updateNotificationComplete()
            processNextChapter()
            return
        }

        if (!isInternetAvailable()) {
            showNoInternetNotification()
            stopSelf()
            return
        }

        val imageUrl = imagesList[currentImageIndex]
        val imageIndex = currentImageIndex

        val dirPath = android.os.Environment.getExternalStoragePublicDirectory(
            android.os.Environment.DIRECTORY_DOWNLOADS
        ).absolutePath
        // Example: downloadPath plus workName "A:B" and chapterNumber "12" gives downloadPath +
        // "Axzd-B/12".
        val filePath = waveInfos.downloadPath + workName.replace(":", "xzd-") + "/" + chapterNumber
        val fileDir = File(filePath)
        if (!fileDir.exists()) fileDir.mkdirs()

        // Determine file extension
        var fileExtension = ".jpg" // Default extension

        val lastDotIndex = imageUrl.lastIndexOf(".")
        if (lastDotIndex != -1 && lastDotIndex < imageUrl.length - 1) {
            val detectedExtension = imageUrl.substring(lastDotIndex).lowercase()
            if (detectedExtension in listOf(".jpg", ".jpeg", ".png", ".webp")) {
                fileExtension = detectedExtension
            }
        }

        // Naming by index means a retry or a rerun of the same chapter writes to the same file
        // name, for example the third image becomes "2.png".
        val fileName = "$currentImageIndex$fileExtension"

        PRDownloader.download(FunctionsFirst.handleImages(imageUrl), filePath, fileName)
            .build()
            .setOnStartOrResumeListener { updateNotificationProgress() }
            .setOnPauseListener {}
            .setOnProgressListener {}
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    // Both counters advance together here, so while a chapter runs downloadedCount
                    // equals currentImageIndex.
                    downloadedCount++
                    currentImageIndex++
                    updateNotificationProgress()

                    val downloadedPath = waveInfos.downloadPath + workName.replace(
                        ":",
                        "xzd-"
                    ) + "/" + chapterNumber + "/" + fileName

                    dbHelper.updateChapterProgress(
                        chapterNumber,
                        workName,
                        "progress",
                        downloadedCount,
                        downloadedPath
                    )

                    // Uses the captured imageIndex because currentImageIndex was already
                    // incremented above.
                    retryCount.remove(imageIndex)

                    downloadNextImage()
                }

                override fun onError(error: com.downloader.Error) {
                    // The captured index and URL let the retry rebuild exactly the same file name.
                    handleDownloadError(imageIndex, imageUrl)
                }
            })
    }

    /**
     * The first failure finds 0 retries and schedules retry 1. Failures with 1 or 2 retries
     * schedule retries 2 and 3. A failure with 3 retries pauses the chapter, so an image gets at
     * most four attempts in total.
     */
    private fun handleDownloadError(imageIndex: Int, imageUrl: String) {
        val currentRetries = retryCount.getOrDefault(imageIndex, 0)

        if (currentRetries < MAX_RETRY_COUNT) {
            retryCount[imageIndex] = currentRetries + 1
            updateNotificationRetry(currentRetries + 1)

            // The retry runs after RETRY_DELAY_MS and re-checks connectivity first, since the
            // network may have dropped during the wait.
            retryHandler.postDelayed({
                if (!isInternetAvailable()) {
                    showNoInternetNotification()
                    stopSelf()
                    return@postDelayed
                }
                downloadCurrentImageWithRetry(imageIndex, imageUrl)
            }, RETRY_DELAY_MS)
        } else {
            // Failed after 3 retries - mark the chapter as "paused"
            Log.e("DownloadService", "Failed to download image after 3 retries: $imageUrl")

            // The failing URL is stored in the path field with a "FAILED: " prefix, and
            // downloadedCount keeps the number of images already saved.
            dbHelper.updateChapterProgress(
                chapterNumber,
                workName,
                "paused",
                downloadedCount,
                "FAILED: $imageUrl"
            )

            updateNotificationPaused()

            // Clear retry count and move to next chapter
            retryCount.clear()
            // This key format must match the one built in processNextChapter's skip check, or the
            // chapter would be selected again.
            failedChapters.add("$workName/$chapterNumber")
            processNextChapter()
        }
    }

    /**
     * Repeats the download for a given index with the same path and extension rules as
     * downloadNextImage, but without a start listener; on success it rejoins the normal chain
     * through downloadNextImage.
     */
    private fun downloadCurrentImageWithRetry(imageIndex: Int, imageUrl: String) {
        val dirPath = android.os.Environment.getExternalStoragePublicDirectory(
            android.os.Environment.DIRECTORY_DOWNLOADS
        ).absolutePath
        val filePath = waveInfos.downloadPath + workName.replace(":", "xzd-") + "/" + chapterNumber
        val fileDir = File(filePath)
        if (!fileDir.exists()) fileDir.mkdirs()

        // Determine file extension
        var fileExtension = ".jpg" // Default extension

        val lastDotIndex = imageUrl.lastIndexOf(".")
        if (lastDotIndex != -1 && lastDotIndex < imageUrl.length - 1) {
            val detectedExtension = imageUrl.substring(lastDotIndex).lowercase()
            if (detectedExtension in listOf(".jpg", ".jpeg", ".png", ".webp")) {
                fileExtension = detectedExtension
            }
        }

        // Uses the passed imageIndex, not currentImageIndex, so the retried file keeps the name
        // the first attempt would have used.
        val fileName = "$imageIndex$fileExtension"

        PRDownloader.download(FunctionsFirst.handleImages(imageUrl), filePath, fileName)
            .build()
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    downloadedCount++
                    currentImageIndex++
                    updateNotificationProgress()

                    val downloadedPath = waveInfos.downloadPath + workName.replace(
                        ":",
                        "xzd-"
                    ) + "/" + chapterNumber + "/" + fileName

                    dbHelper.updateChapterProgress(
                        chapterNumber,
                        workName,
                        "progress",
                        downloadedCount,
                        downloadedPath
                    )

                    retryCount.remove(imageIndex)

                    downloadNextImage()
                }

                override fun onError(error: com.downloader.Error) {
                    handleDownloadError(imageIndex, imageUrl)
                }
            })
    }

    /**
     * A fresh builder is made per chapter; the update methods below mutate this one instance and
     * re-post it under NOTIFICATION_ID.
     */
    private fun initNotification(workName: String, chapterNumber: String) {
        notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(workName)
            .setContentText("Downloading chapter $chapterNumber...")
            .setSmallIcon(R.drawable.down_ic)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
            .setProgress(100, 0, false)
    }

    private fun updateNotificationProgress() {
        // Integer truncation after scaling: 7 of 20 gives 35, 1 of 3 gives 33; an empty chapter
        // shows 0 instead of dividing by zero.
        val progress = if (totalImages > 0) (downloadedCount.toFloat() / totalImages.toFloat() * 100).toInt() else 0
        notificationBuilder.setProgress(100, progress, false)
            .setContentText("Chapter $chapterNumber ($downloadedCount/$totalImages)")
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
    }

    private fun updateNotificationRetry(retryAttempt: Int) {
        notificationBuilder.setContentText("Retrying... ($retryAttempt/$MAX_RETRY_COUNT) - Chapter $chapterNumber")
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
    }

    private fun updateNotificationComplete() {
        notificationBuilder.setContentText("Chapter $chapterNumber complete")
            .setProgress(0, 0, false)
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
    }

    private fun updateNotificationPaused() {
        notificationBuilder.setContentText("Chapter $chapterNumber paused due to errors")
            .setProgress(0, 0, false)
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Download Notification Channel",
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Returning null means clients cannot bind; the service is only driven through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Cancelling downloads and pending posts first prevents listeners or retries from touching the
     * database or notifications after destruction.
     */
    override fun onDestroy() {
        PRDownloader.cancelAll()
        retryHandler.removeCallbacksAndMessages(null)
        networkCheckHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
