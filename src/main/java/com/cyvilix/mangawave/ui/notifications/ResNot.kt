/*
 * Parsed response; fetchNotifications reads only notifications, treating null as empty.
 */
package com.cyvilix.mangawave.ui.notifications

data class ResNot(
    val success: Boolean?,
    val message: String?,
    val notifications: List<Notification>?
)
