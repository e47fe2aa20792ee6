/*
 * Response for one work, stored by Wh, which casts chapters and characters to MutableList; user
 * and comments may be null.
 */
package com.cyvilix.mangawave.ui.main

data class WorkRes(
    val success: Boolean,
    val message: String,
    val characters: List<Character>,
    var user: User?,
    val info: Info,
    var chapters: List<Chapter>,
    val comments: List<Comment>?,
)
