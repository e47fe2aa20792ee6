/*
 * Sets up process-wide services once, when the app process starts and before any activity runs.
 * onCreate initializes the auth and info singletons, installs a global crash handler and ends the
 * process if root markers are found. It then starts ads, the HTTP client and the download manager,
 * loads the stored user and applies the saved theme. Post is configured only when the domain
 * starts with "http", so an absent or different domain leaves Post.initialize uncalled.
 */
package com.cyvilix.mangawave

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.facebook.ads.AudienceNetworkAds
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.auth.WaveAuth
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.MyExceptionHandler
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.http.Post
import java.io.File
import kotlin.system.exitProcess

class MangaWaveApplication : Application() {
    var hosting: String? = null

    override fun onCreate() {
        super.onCreate()
        // WaveAuth and WaveInfos are set up first because WaveInfos.getInstance() is read below to
        // configure Post. UserManager comes after Post, because loading a stored user refreshes it.
        WaveAuth.init(this)
        WaveInfos.init(this)
        FunctionsFirst.init(this)
        // Installed after the three init calls, so a crash inside them does not reach
        // MyExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(MyExceptionHandler(this))

        if (isDeviceRooted()){
            // Ends the process before ads, networking, user loading or the theme are set up.
            exitProcess(0)
        }

        AudienceNetworkAds.initialize(this)

        val domain = WaveInfos.getInstance().domain
        if (domain != null && domain.startsWith("http")) {
            Post.initialize(domain, Post.Config().includeCredentials(true))
        }
        UserManager.init(this)

        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .build()
        PRDownloader.initialize(applicationContext, config)

        // Apply saved theme globally
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing preference yields "auto". Any value other than "light" or "dark", null
        // included, falls to follow-system.
        val theme = prefs.getString("themePreference", "auto")

        val mode = when (theme) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    private fun isDeviceRooted(): Boolean {
        val paths = listOf(
            "/system/bin/su", "/system/xbin/su",
            "/system/app/Superuser.apk", "/system/app/superuser.apk"
        )
        // True if any of the four fixed paths exists, or if "which su" exits with code 0. A
        // failure to run the command is logged and counts as not rooted.
        return paths.any { File(it).exists() } || try {
            Runtime.getRuntime().exec("which su").waitFor() == 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
