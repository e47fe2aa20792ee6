/*
 * Wraps a list of UserItem entries in one object.
 */
package com.cyvilix.mangawave.ui.comments

data class UserRes(
    val users:List<UserItem>
)
