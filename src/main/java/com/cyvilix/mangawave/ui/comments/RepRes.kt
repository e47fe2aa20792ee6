/*
 * Response holding one comment, a page of its replies, the related work and a last-page flag.
 */
package com.cyvilix.mangawave.ui.comments

import com.cyvilix.mangawave.ui.main.Comment
import com.cyvilix.mangawave.ui.main.Info
import com.cyvilix.mangawave.ui.main.Reply

data class RepRes(
    val success: Boolean,
    val comment: Comment,
    val replies: List<Reply>,
    val isLastPage: Boolean = false,
    val work : Info
)
