/*
 * Holds the current Chapter plus nullable next and previous ChapterRefs.
 */
package com.cyvilix.mangawave.ui.chapterreader

import com.cyvilix.mangawave.ui.main.Chapter

data class ChapterData(
    val currentChapter: Chapter,
    val nextChapter: ChapterRef?,
    val prevChapter: ChapterRef?
)
