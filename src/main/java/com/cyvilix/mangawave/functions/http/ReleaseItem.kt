/*
 * One release entry decoded by kotlinx.serialization. Only status has a default (0) when the field
 * is absent.
 */
package com.cyvilix.mangawave.functions.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReleaseItem(
    @SerialName("") val id: Int,
    val name: String,
    val img: String,
    val rating: Float,
    val postTime: String,
    val type: String,
    val status: Int = 0,
    val chNumber: Float,
    val genre: List<String>
)
