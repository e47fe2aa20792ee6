/*
 * Wraps the list of UserItem entries returned in one response.
 */
package com.cyvilix.mangawave.ui.chapterreader

data class UserRes(
    val users: List<UserItem>
)
