package com.cyvilix.mangawave

import android.content.Context
import com.cyvilix.mangawave.functions.http.isConnected

/**
 * The splash screen's network check. It asks the same ConnectivityManager question as
 * Context.isConnected().
 */
object NetworkUtil {
    @JvmStatic
    fun isInternetAvailable(context: Context): Boolean {
        return context.isConnected()
    }
}
