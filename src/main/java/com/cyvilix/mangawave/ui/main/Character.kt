/*
 * Holds one character's id, name, image string and numeric type.
 */
package com.cyvilix.mangawave.ui.main

data class Character(
    val id: Int,
    val name: String,
    val image: String,
    val type: Int
)
