/*
 * Holds one reply with its author's details; only value and isReacted can change after creation.
 */
package com.cyvilix.mangawave.ui.main

data class Reply(
    val id: Int,
    val postDate: String,
    var value: String,
    val isMine: Boolean,
    val avatar: String,
    val name: String,
    val userName: String,
    val roleType: Int,
    val level: Int,
    var isReacted: Boolean
)
