/*
 * Holds one chapter's data as a data class whose fields are fixed after construction, except
 * isViewed and isSelected, which are var and can change in place.
 */
package com.cyvilix.mangawave.ui.main

/**
 * Callers must always pass isPayed, lockTime and postTime, while multi, hasAccess, images and
 * isSelected fall back to false or empty. Generated equals and hashCode include the mutable flags,
 * so toggling isViewed or isSelected changes both.
 */
data class Chapter (val id: Int,
                    val chapter: Float,
                    val cover: String,
                    val coins: Int,
                    val views: Int,
                    val title: String,
                    val size: Int,
                    val multi: Boolean = false,
                    val hasAccess: Boolean = false,
                    val images: List<String> = emptyList(),
                    val isPayed: Boolean,
                    val lockTime: Int,
                    val postTime: String,
                    var isViewed: Boolean,
                    var isSelected: Boolean = false)
