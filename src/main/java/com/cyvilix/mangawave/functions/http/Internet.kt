/*
 * Small helpers for the HTTP layer. They check network connectivity through ConnectivityManager,
 * split bracketed comma strings into lists, format numbers without a trailing ".0", and turn
 * relative paths into URLs using domains from the WaveInfos singleton. They also render ISO-8601
 * instants as Arabic relative-time phrases. Each extension has a top-level wrapper with its own
 * JVM name.
 */
package com.cyvilix.mangawave.functions.http

import android.content.Context
import android.net.ConnectivityManager
import com.cyvilix.mangawave.functions.WaveInfos
import java.time.Instant

fun Context.isConnected(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    // A null active network counts as disconnected.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}

/**
 * The extension and this wrapper would both compile to static isConnected(Context), so the JvmName
 * keeps their JVM signatures apart.
 */
@JvmName("isConnectedTo")
fun isConnected(context: Context): Boolean = context.isConnected()

fun String.toListString(): MutableList<String> {
    // For example, "[a, b ,c]" gives [a, b, c], while "[]" gives a list holding one empty string.
    return this.removePrefix("[").removeSuffix("]").split(",").map { it.trim() }.toMutableList()
}

fun Number.toNumeric(): String {
    val value = this.toFloat()
    // 12.0 gives "12" and 12.5 gives "12.5". Going through Float loses precision for large values.
    return if (value % 1 == 0f) {
        value.toInt().toString()
    } else {
        value.toString()
    }
}
fun Float.toNumeric(): String {
    val value = this
    return if (value % 1 == 0f) {
        value.toInt().toString()
    } else {
        value.toString()
    }
}

@JvmName("toNumericOf")
fun toNumeric(value: Float): String = value.toNumeric()

@JvmName("toLinkOf")
fun toLink(path: String): String = path.toLink()

fun String.toLink() : String {
    val path = this.trim()
    // Absolute URLs only get their spaces encoded.
    if (path.startsWith("http")) {
        return path.replace(" ","%20")
    } else {
        val paths = listOf("projects", "series", "characters", "users")
        // Paths under projects, series, characters or users use r2Domain and everything else uses
        // webDomain. The !! throws when the chosen domain is null.
        val link = if (paths.any { path.startsWith(it) }) WaveInfos.getInstance().r2Domain else WaveInfos.getInstance().webDomain
        return "${link!!.trimEnd('/')}/${path.trimStart('/')}".replace(" ","%20")
    }
}

@JvmName("timeAgoOf")
fun timeAgo(time: String?): String = time.timeAgo()

fun String?.timeAgo(): String {
    if (this.isNullOrBlank()) return ""
    // Any exception, including one from Instant.parse, yields "".
    return try {
        val then = Instant.parse(this).toEpochMilli()
        val now = System.currentTimeMillis()

        // Integer division truncates, so 90 minutes gives hoursAgo 1.
        val minutesAgo = (now - then) / 60000
        val hoursAgo = minutesAgo / 60
        val daysAgo = hoursAgo / 24

        // Value expressed in the largest fitting unit (minutes, hours, days, months, years)
        val value = when {
            minutesAgo < 60 -> minutesAgo
            hoursAgo < 24 -> hoursAgo
            daysAgo < 30 -> daysAgo
            // Months count as 30 days and years as 365, so 45 days gives 1.
            daysAgo < 365 -> daysAgo / 30
            else -> daysAgo / 365
        }

        // Unit words: singular, dual, few (3..10), many
        val units = when {
            minutesAgo < 60 -> arrayOf("دقيقة", "دقيقتين", "دقائق", "دقيقة")
            hoursAgo < 24 -> arrayOf("ساعة", "ساعتين", "ساعات", "ساعة")
            daysAgo < 30 -> arrayOf("يوم", "يومين", "أيام", "يوم")
            daysAgo < 365 -> arrayOf("شهر", "شهرين", "أشهر", "شهر")
            else -> arrayOf("سنة", "سنتين", "سنوات", "سنة")
        }

        when {
            value == 1L -> units[0]
            value == 2L -> units[1]
            // Values 1 and 2 use a word alone, 3 to 10 use the third form, and larger or negative
            // values use the last form.
            value in 3L..10L -> "$value ${units[2]}"
            else -> "$value ${units[3]}"
        }
    } catch (e: Exception) {
        ""
    }
}
