package com.cyvilix.mangawave.ui.chapterreader

/**
 * A user entry with name, user name and avatar.
 */
data class UserItem(
    val name: String,
    val userName: String,
    val avatar: String
)
