/*
 * Carries a success flag, a message and a Comment together.
 */
package com.cyvilix.mangawave.ui.chapterreader

import com.cyvilix.mangawave.ui.main.Comment

data class AddRes(
    val success: Boolean,
    val message: String,
    val comment: Comment
)
