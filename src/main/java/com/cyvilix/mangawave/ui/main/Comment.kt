/*
 * Holds one comment with its author details and its reply and reaction counts. Its text, spoiler
 * flag, reaction count and reacted state can change.
 */
package com.cyvilix.mangawave.ui.main

data class Comment(
    val id: Int,
    val postDate: String,
    var value: String,
    var spoiler: Boolean,
    val pinned: Boolean,
    val isMine: Boolean,
    val avatar: String,
    val name: String,
    val userName: String,
    val repliesSize: Int,
    var reactsSize: Int,
    val roleType: Int,
    val level: Int,
    var isReacted: Boolean
)
