/*
 * Response envelope with a success flag, a message and an untyped payload.
 */
package com.cyvilix.mangawave.functions.http

data class Res(
    val success: Boolean,
    val message: String,
    val data: Any
)
