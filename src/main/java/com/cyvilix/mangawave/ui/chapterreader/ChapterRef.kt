/*
 * Pairs an id with a chapter number for neighbour links.
 */
package com.cyvilix.mangawave.ui.chapterreader

data class ChapterRef(
    val id: Int,
    val chapter: Int
)
