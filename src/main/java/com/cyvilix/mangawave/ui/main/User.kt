/*
 * User state nested in WorkRes; list and notify can change in place.
 */
package com.cyvilix.mangawave.ui.main

data class User(
    var list: Int,
    val rating: Int,
    var notify: Boolean,
    val reading: Reading,
)
