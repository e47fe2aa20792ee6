/*
 * Holds two token strings and two Long expiry values as one immutable value.
 */
package com.cyvilix.mangawave.auth

data class Credentials(
    val authToken: String,
    val accessToken: String,
    val sessionExpire: Long,
    val logInExpire: Long
)
