package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.cyvilix.mangawave.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds one shared state for the whole process, so every caller sees the same ad instance, dialog,
 * flows and in-memory hourly count.
 */
object RewardAdManager {

    private const val TAG = "RewardAdManager"
    private const val LAST_AD_TIME_KEY = "lastAdInitTime"         // Key to track last ad time
    private const val HOURLY_AD_COUNT_KEY = "HOURLY_AD_COUNT"     // Key to track number of ads shown per hour
    private const val LAST_HOUR_TRACKED_KEY = "LAST_HOUR_TRACKED" // Key to track the last hour for ad tracking

    /**
     * With ten ads per hour spaced at least two minutes apart, the tenth ad can come no sooner
     * than 18 minutes after the first.
     */
    private const val MIN_AD_INTERVAL = 120000L  // Minimum interval (2 minutes) between ads
    private const val ADD_COUNT_PER_HOUR = 10    // Max number of ads allowed per hour

    private var rewardedAd: RewardedAd? = null                    // Current rewarded ad instance
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()                      // StateFlow to observe ad loading state
    /**
     * Starts true, becomes false when a request is refused, and becomes true again when a load
     * starts or the limit is reset.
     */
    private val _isAdAvailable = MutableStateFlow(true)
    val isAdAvailable = _isAdAvailable.asStateFlow()              // StateFlow to observe ad availability state
    private val _remainingTime = MutableStateFlow(0L)
    val remainingTime = _remainingTime.asStateFlow()              // StateFlow for remaining time until next ad can be shown
    private var loadingDialog: Dialog? = null                      // Reference to the loading dialog
    private var hourlyAdCount = 0                                  // Counter for ads shown in the current hour


    interface EarnedRewardListener {
        fun onEarnedReward() // Called when the ad is dismissed after the reward was earned
        fun onFailed()       // Called when ad fails to load or show
    }



    // Function to initialize and display an ad
    fun initializeAd(activity: Activity, rewardedUnit: String, customData: String, listener: EarnedRewardListener) {
        // Log for initialization
        Log.d(TAG, "initializeAd called with unit: $rewardedUnit, customData: $customData")

        val sharedPreferences = activity.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()

        val currentTime = System.currentTimeMillis()
        val lastAdTime = sharedPreferences.getLong(LAST_AD_TIME_KEY, 0L)

        // Rounds down to the start of the epoch hour, so windows follow UTC hour boundaries; for
        // example, 7,250,000 ms gives 7,200,000 ms.
        val currentHour = currentTime - (currentTime % (1000 * 60 * 60)) // Compute the current hour start time
        val lastTrackedHour = sharedPreferences.getLong(LAST_HOUR_TRACKED_KEY, 0L)
        hourlyAdCount = sharedPreferences.getInt(HOURLY_AD_COUNT_KEY, 0)

        // If a new hour is detected, reset ad count
        if (currentHour > lastTrackedHour) {
            hourlyAdCount = 0
            editor.putLong(LAST_HOUR_TRACKED_KEY, currentHour)
            editor.putInt(HOURLY_AD_COUNT_KEY, 0)
            editor.apply()
            Log.d(TAG, "New hour detected, resetting hourly ad count")
        }

        // With no stored ad time the default is 0, so this difference is huge and the interval
        // check passes.
        val timeSinceLastAd = currentTime - lastAdTime

        // Check time and ad count before loading ad
        _remainingTime.value = if (timeSinceLastAd < MIN_AD_INTERVAL) {
            MIN_AD_INTERVAL - timeSinceLastAd
        } else {
            0L
        }

        Log.d(TAG, "Time since last ad: ${timeSinceLastAd}ms, Hourly count: $hourlyAdCount")

        // Proceed to load ad if conditions are met
        if (timeSinceLastAd >= MIN_AD_INTERVAL && hourlyAdCount < ADD_COUNT_PER_HOUR) {
            Log.d(TAG, "Conditions met, loading ad...")
            // The same editor is reused later by the impression callback to record the time and
            // count.
            loadAd(activity, rewardedUnit, customData, listener, currentTime, editor)
        } else if (hourlyAdCount >= ADD_COUNT_PER_HOUR) {
            // Notify user that the hourly ad limit has been reached
            Log.d(TAG, "Hourly limit reached ($hourlyAdCount/$ADD_COUNT_PER_HOUR)")
            _isAdAvailable.value = false
            activity.runOnUiThread {
                Toast.makeText(activity, "لقد وصلت إلى الحد الأقصى للإعلانات في هذه الساعة", Toast.LENGTH_SHORT).show()
            }
            listener.onFailed()
        } else {
            // Notify user that they need to wait before showing the next ad
            Log.d(TAG, "Need to wait before next ad")
            _isAdAvailable.value = false
            // Integer division rounds down, so 30,500 ms left is shown as 30 seconds.
            val waitTimeSeconds = (MIN_AD_INTERVAL - timeSinceLastAd) / 1000
            activity.runOnUiThread {
                Toast.makeText(activity, "يجب الانتظار $waitTimeSeconds ثانية قبل عرض إعلان آخر", Toast.LENGTH_SHORT).show()
            }
            listener.onFailed()
        }
    }


    // Function to load and display the rewarded ad
    private fun loadAd(activity: Activity, rewardedUnit: String, customData: String, listener: EarnedRewardListener, currentTime: Long, editor: SharedPreferences.Editor) {
        showLoadingDialog(activity)
        _isLoading.value = true
        _isAdAvailable.value = true

        Log.d(TAG, "Loading state set to true, showing loading dialog")

        val adRequest = AdRequest.Builder().build() // Request object for rewarded ad

        // Load the rewarded ad with the ad request and listener
        RewardedAd.load(activity, rewardedUnit, adRequest, object : RewardedAdLoadCallback() {

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Log error information
                Log.e(TAG, "Ad failed to load: ${loadAdError.message}, Code: ${loadAdError.code}")

                activity.runOnUiThread {
                    hideLoadingDialog()
                    _isLoading.value = false
                    Toast.makeText(activity, "فشل عرض الاعلان, حاول مجددا", Toast.LENGTH_SHORT).show()
                }

                rewardedAd = null
                listener.onFailed()
            }

            override fun onAdLoaded(ad: RewardedAd) {
                Log.d(TAG, "Ad loaded successfully")
                rewardedAd = ad

                // The ad is shown as soon as it loads, so loading and showing happen in one user
                // action.
                activity.runOnUiThread {
                    hideLoadingDialog()
                    _isLoading.value = false
                }

                // Set up server-side verification and custom data for this ad
                val serverSideVerificationOptions = ServerSideVerificationOptions.Builder()
                    .setCustomData(customData)
                    .build()
                // The custom data has to be set before show() so it goes into the server-side
                // verification callback for this ad.
                rewardedAd?.setServerSideVerificationOptions(serverSideVerificationOptions)

                Log.d(TAG, "Server-side verification options set with customData: $customData")

                // Set by the reward callback and read at dismissal, so onEarnedReward fires only
                // after the ad closes, never at the moment the reward is granted.
                var rewardEarned = false

                // Set listeners for ad lifecycle events
                rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // A loaded rewarded ad can be shown only once, so the reference is dropped
                        // when it closes.
                        rewardedAd = null
                        if (rewardEarned) {
                            Log.d(TAG, "Ad dismissed after reward was earned")
                            listener.onEarnedReward()
                        } else {
                            Log.d(TAG, "Ad dismissed without completion")
                            listener.onFailed()
                        }
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.e(TAG, "Ad failed to show: ${adError.message}, Code: ${adError.code}")
                        activity.runOnUiThread {
                            Toast.makeText(activity, "حصل خطأ ما", Toast.LENGTH_SHORT).show()
                        }
                        rewardedAd = null
                        listener.onFailed()
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d(TAG, "Ad showed fullscreen content")
                    }

                    override fun onAdImpression() {
                        Log.d(TAG, "Ad impression recorded")

                        // The time and count are recorded on impression, not on load or reward, so
                        // an ad that fails to show uses none of the quota. The stored time is when
                        // the request began.
                        editor.putLong(LAST_AD_TIME_KEY, currentTime)
                        editor.putInt(HOURLY_AD_COUNT_KEY, hourlyAdCount + 1)
                        editor.apply()

                        hourlyAdCount++
                        Log.d(TAG, "Updated hourly count to: $hourlyAdCount")
                    }

                    override fun onAdClicked() {
                        Log.d(TAG, "Ad clicked")
                    }
                }

                // Display the ad if it has been successfully loaded
                if (rewardedAd != null) {
                    Log.d(TAG, "Showing rewarded ad")
                    rewardedAd?.show(activity) { rewardItem ->
                        Log.d(TAG, "Reward earned: ${rewardItem.amount} ${rewardItem.type}")
                        // Clearing the reference here does not stop dismissal handling, because
                        // the ad keeps its own content callback.
                        rewardEarned = true
                        rewardedAd = null
                    }
                } else {
                    Log.e(TAG, "Rewarded ad was not ready to be shown")
                    listener.onFailed()
                }
            }
        })
    }



    // display a loading dialog while the ad is being loaded
    private fun showLoadingDialog(activity: Activity) {
        activity.runOnUiThread {
            try {
                // Closes any earlier dialog first, so only one loading dialog is tracked at a
                // time.
                hideLoadingDialog()

                val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
                val inflater = activity.layoutInflater
                val dialogView = inflater.inflate(R.layout.dialog_loading, null)

                builder.setView(dialogView)
                // The user cannot dismiss it; only hideLoadingDialog closes it, once loading
                // succeeds or fails.
                builder.setCancelable(false)

                loadingDialog = builder.create()
                loadingDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                loadingDialog?.window?.setDimAmount(0.7f)

                loadingDialog?.show()
                Log.d(TAG, "Loading dialog shown")
            } catch (e: Exception) {
                Log.e(TAG, "Error showing loading dialog: ${e.message}")
            }
        }
    }


    // Hide the loading dialog if it is currently visible
    private fun hideLoadingDialog() {
        // Exceptions are logged and not rethrown.
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
                Log.d(TAG, "Loading dialog hidden")
            }
            loadingDialog = null
        } catch (e: Exception) {
            Log.e(TAG, "Error hiding loading dialog: ${e.message}")
        }
    }


    // Reset the hourly ad limit
    fun resetHourlyLimit(context: Context) {
        val sharedPreferences = context.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt(HOURLY_AD_COUNT_KEY, 0)
        // Stores the current time, not the hour start. The current hour start stays at or below
        // this value until the next hour begins, so the reset lasts until then.
        editor.putLong(LAST_HOUR_TRACKED_KEY, System.currentTimeMillis())
        editor.apply()
        hourlyAdCount = 0
        _isAdAvailable.value = true
        Log.d(TAG, "Hourly limit reset")
    }


    // Get the number of remaining ads allowed in this hour
    fun getRemainingAdsThisHour(): Int {
        // Uses the in-memory count, which is read from preferences only in initializeAd; before
        // that first call in a process it returns the full 10.
        return ADD_COUNT_PER_HOUR - hourlyAdCount
    }


    // Get the time left until the next ad can be shown
    fun getTimeTillNextAd(context: Context): Long {
        val sharedPreferences = context.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE)
        val lastAdTime = sharedPreferences.getLong(LAST_AD_TIME_KEY, 0L)
        val currentTime = System.currentTimeMillis()
        val timeSinceLastAd = currentTime - lastAdTime

        return if (timeSinceLastAd < MIN_AD_INTERVAL) {
            MIN_AD_INTERVAL - timeSinceLastAd
        } else {
            0L
        }
    }


    // Check if an ad can be shown based on time and count limits
    fun canShowAd(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE)
        val lastAdTime = sharedPreferences.getLong(LAST_AD_TIME_KEY, 0L)
        val currentTime = System.currentTimeMillis()
        val timeSinceLastAd = currentTime - lastAdTime

        val currentHour = currentTime - (currentTime % (1000 * 60 * 60))
        val lastTrackedHour = sharedPreferences.getLong(LAST_HOUR_TRACKED_KEY, 0L)
        // A count stored in an earlier hour is treated as 0 here without being cleared.
        val adCount = if (currentHour > lastTrackedHour) {
            0
        } else {
            sharedPreferences.getInt(HOURLY_AD_COUNT_KEY, 0)
        }

        return timeSinceLastAd >= MIN_AD_INTERVAL && adCount < ADD_COUNT_PER_HOUR
    }

    // Clean up resources
    fun cleanup() {
        hideLoadingDialog()
        rewardedAd = null
        Log.d(TAG, "RewardAdManager cleaned up")
    }
}
