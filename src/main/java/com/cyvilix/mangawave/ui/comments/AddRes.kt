/*
 * Same shape as AddRepRes, but it carries a Comment instead of a Reply.
 */
package com.cyvilix.mangawave.ui.comments

import com.cyvilix.mangawave.ui.main.Comment

data class AddRes(
    val success:Boolean,
    val message:String,
    val comment: Comment
)
