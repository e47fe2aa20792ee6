/*
 * Carries a notify response's success flag, message and notify state.
 */
package com.cyvilix.mangawave.ui.main

data class NotifyRes(
    val success: Boolean,
    val message: String,
    val notify: Boolean
)
