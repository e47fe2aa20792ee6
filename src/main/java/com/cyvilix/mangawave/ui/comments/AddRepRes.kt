/*
 * Holds a success flag, a message and one Reply; equality compares all three values.
 */
package com.cyvilix.mangawave.ui.comments

import com.cyvilix.mangawave.ui.main.Reply

data class AddRepRes(
    val success:Boolean,
    val message:String,
    val reply: Reply
)
