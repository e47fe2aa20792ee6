/*
 * Response envelope like Res, but with a payload of type T.
 */
package com.cyvilix.mangawave.functions.http

data class Resp<T>(
    val success: Boolean,
    val message: String,
    val data: T
)
