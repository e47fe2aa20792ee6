/*
 * Holds one notification; every field has a default, and only seen can change later.
 */
package com.cyvilix.mangawave.ui.notifications

data class Notification(
    val id: Int = 0,
    val img: String? = null,
    val message: String? = null,
    val ref: Int = 0,
    val type: Int = 0,
    val time: String? = null,
    var seen: Boolean = false
)
