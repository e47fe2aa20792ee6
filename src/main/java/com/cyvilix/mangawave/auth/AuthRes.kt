/*
 * Bundles an authentication outcome: success flag, message, user and their credentials.
 */
package com.cyvilix.mangawave.auth

data class AuthRes(
    val success: Boolean,
    val message: String,
    val user: User,
    val credentials: Credentials
)
