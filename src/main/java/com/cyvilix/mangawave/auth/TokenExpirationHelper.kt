/*
 * Keeps session and login expiry times as epoch seconds and refreshes the token on the main looper
 * shortly before the earlier of the two. updateTokenExpiration either refreshes at once or posts a
 * delayed runnable. The refresh calls WaveAuth.notifyDataChanged, and a successful result feeds
 * its new expiries back through updateTokenExpirationFromRefresh, which schedules the next run, so
 * refreshes repeat until stop or a failed request. initialize must run first, or no refresh is
 * ever sent.
 */
package com.cyvilix.mangawave.auth

import android.content.Context
import android.os.Handler
import android.os.Looper

class TokenExpirationHelper private constructor()  {

    companion object {
        @Volatile
        private var INSTANCE: TokenExpirationHelper? = null

        fun getInstance(): TokenExpirationHelper {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: TokenExpirationHelper().also { INSTANCE = it }
            }
        }

        /**
         * Seconds before the nearest expiry at which a refresh should start.
         */
        private const val REFRESH_THRESHOLD = 300L
    }

    private var waveAuth: WaveAuth = WaveAuth.getInstance()

    private var appContext: Context? = null
    private var sessionExpiry: Long = 0
    private var loginExpiry: Long = 0

    private var handler: Handler? = null
    private var refreshRunnable: Runnable? = null
    private var isRefreshing: Boolean = false

    fun initialize(context: Context) {
        this.appContext = context.applicationContext
    }

    /**
     * Unlike updateTokenExpiration, this never refreshes immediately, so a refresh result that is
     * already near expiry waits at least one minute instead of starting another request at once.
     */
    fun updateTokenExpirationFromRefresh(
        sessionExpire: Long,
        loginExpire  : Long
    ) {

        val currentTime =System.currentTimeMillis()/1000
        // Values above one year in seconds are taken as absolute epoch seconds, smaller ones as durations
        val isFutureTimestamp = sessionExpire > 31536000L || loginExpire > 31536000L
        // Both values follow one flag, so if either exceeds a year both are absolute; for example
        // durations 3600 and 86400 at now = 1,000,000 give 1,003,600 and 1,086,400.
        this.sessionExpiry = if (isFutureTimestamp) sessionExpire else sessionExpire + currentTime
        this.loginExpiry = if (isFutureTimestamp) loginExpire else loginExpire + currentTime
        scheduleNextRefresh()
    }

    fun updateTokenExpiration(
        sessionExpire: Long,
        loginExpire  : Long
    ) {

        val currentTime = System.currentTimeMillis() / 1000
        // Values above one year in seconds are taken as absolute epoch seconds, smaller ones as durations
        val isFutureTimestamp = sessionExpire > 31536000L || loginExpire > 31536000L
        this.sessionExpiry = if (isFutureTimestamp) sessionExpire else sessionExpire + currentTime
        this.loginExpiry = if (isFutureTimestamp) loginExpire else loginExpire + currentTime
        scheduleRefreshIfNeeded()
    }

    private fun scheduleRefreshIfNeeded() {
        cancelScheduledRefresh()

          // Zero means unset or cleared by stop; when both are zero nothing is scheduled.
          val nearestExpiration = listOfNotNull(
            sessionExpiry.takeIf { it > 0 },
            loginExpiry.takeIf { it > 0 }
        ).minOrNull() ?: return

        val secondsUntilExpiration = nearestExpiration - (System.currentTimeMillis() / 1000)

         // Also covers expiries already in the past, where the difference is negative.
         if (secondsUntilExpiration <= REFRESH_THRESHOLD) {
            performTokenRefresh()
        } else {
           scheduleNextRefresh()
        }
    }

    private fun scheduleNextRefresh() {
        cancelScheduledRefresh()

        val nearestExpiration = listOfNotNull(
            sessionExpiry.takeIf { it > 0 },
            loginExpiry.takeIf { it > 0 }
        ).minOrNull() ?: return

        // Example: nearest expiry 1,000 s away gives (1000 - 300) * 1000 = 700,000 ms; anything
        // 360 s away or less is raised to the 60,000 ms floor.
        val delayMillis = maxOf(
            (nearestExpiration - (System.currentTimeMillis() / 1000) - REFRESH_THRESHOLD) * 1000,
            60_000L
        )

         // The earlier cancelScheduledRefresh removes any pending runnable before this new handler
         // and runnable replace it.
         handler = Handler(Looper.getMainLooper())
        refreshRunnable = Runnable {
             performTokenRefresh()
        }
        handler?.postDelayed(refreshRunnable!!, delayMillis)
    }

    private fun performTokenRefresh() {
          // Prevents overlapping requests; both callbacks clear the flag.
          if (isRefreshing) {
             return
        }

        // Without initialize the refresh is skipped and nothing reschedules it.
        if (appContext == null) {
            return
        }
        isRefreshing = true

        waveAuth.notifyDataChanged(object : WaveAuth.Listener<AuthRes> {
            override fun onRes(res: AuthRes) {
                 isRefreshing = false

                if (res.success) {
                    updateTokenExpirationFromRefresh(
                        res.credentials.sessionExpire,
                        res.credentials.logInExpire
                    )
                }
            }
            // No new schedule is set here, so refreshing pauses until expiries are updated again.
            override fun onErr(err: String) {
                 isRefreshing = false
            }
        })
    }

    fun cancelScheduledRefresh() {
         refreshRunnable?.let { handler?.removeCallbacks(it) }
        handler = null
        refreshRunnable = null
    }

    fun stop() {
         cancelScheduledRefresh()
        isRefreshing = false
        // With both expiries zero, scheduling returns early until new expiries arrive.
        sessionExpiry = 0
        loginExpiry = 0
    }
}
