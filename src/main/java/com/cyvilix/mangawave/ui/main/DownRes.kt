/*
 * Carries a download outcome: success flag, message, chapters, and current versus required coins.
 */
package com.cyvilix.mangawave.ui.main

data class DownRes(
    val success: Boolean,
    val message: String,
    val chapters: List<DownChapter>,
    val currentCoins: Int,
    val requiredCoins: Int
)
