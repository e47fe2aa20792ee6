package com.cyvilix.mangawave.ui.admins

// Data class to represent the JSON response
data class Res(
    val message: String,
    val success: Boolean
)
