/*
 * Holds a user's display name, username and avatar value.
 */
package com.cyvilix.mangawave.ui.comments

data class UserItem(
    val name:String,
    val userName:String,
    val avatar:String
)
