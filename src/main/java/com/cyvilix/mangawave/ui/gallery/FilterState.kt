/*
 * Holds the gallery's filter choices as one immutable value.
 */
package com.cyvilix.mangawave.ui.gallery

/**
 * Defaults are empty lists and null; copy() changes single fields.
 */
data class FilterState(
    val genres: List<String> = emptyList(),
    val years: List<String> = emptyList(),
    val statuses: List<String> = emptyList(),
    val types: List<String> = emptyList(),
    val contentSize: Int? = null
)
