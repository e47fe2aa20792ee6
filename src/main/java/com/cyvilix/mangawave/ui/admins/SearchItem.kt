package com.cyvilix.mangawave.ui.admins

// Data class for search result
data class SearchItem(
    val name: String,
    val id: Int
)
