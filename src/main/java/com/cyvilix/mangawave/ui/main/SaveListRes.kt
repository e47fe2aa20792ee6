/*
 * Carries a success flag, a message and a single integer list value.
 */
package com.cyvilix.mangawave.ui.main

data class SaveListRes(
    val success: Boolean,
    val message: String,
    val list: Int
)
