/*
 * Holds nullable integer counts that all default to zero and can be serialized with
 * kotlinx.serialization.
 */
package com.cyvilix.mangawave.auth

import kotlinx.serialization.Serializable

/**
 * Only notificationsSize is var, so any other count can change only through copy.
 */
@Serializable
data class Statistics(
    var notificationsSize:Int? = 0,
    val viewsSize:Int? = 0,
    val watchedSize:Int? = 0,
    val favoriteSize:Int?=0,
    val interestedSize:Int?=0,
    val watchingSize:Int?=0,
    val notInterestedSize:Int?=0,
    val followSize:Int?=0
)
