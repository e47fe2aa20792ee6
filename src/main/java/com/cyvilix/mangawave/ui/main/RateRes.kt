/*
 * Carries a rating response with success, message, rating and total.
 */
package com.cyvilix.mangawave.ui.main

data class RateRes(
    val success: Boolean,
    val message: String,
    val rating: Double,
    val total: Double
)
