/*
 * Carries a success flag, a message and chapter entries typed as plain Number.
 */
package com.cyvilix.mangawave.ui.main

data class SaveViewRes(
    val success: Boolean,
    val message: String,
    val chapters: List<Number>,
)
