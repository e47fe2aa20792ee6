/*
 * Wraps a success flag, message, ip and a nullable ChapterData payload.
 */
package com.cyvilix.mangawave.ui.chapterreader

data class ChapterResponse(
    val success: Boolean,
    val message: String,
    val ip: String,
    val data: ChapterData?
)
