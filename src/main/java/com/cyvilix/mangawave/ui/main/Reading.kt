/*
 * Pairs a next value of any Number type with a message string.
 */
package com.cyvilix.mangawave.ui.main

data class Reading(
    val next: Number,
    val message: String,
)
