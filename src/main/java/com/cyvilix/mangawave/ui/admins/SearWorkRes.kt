/*
 * Reply of the work search; works feeds the name suggestions.
 */
package com.cyvilix.mangawave.ui.admins

data class SearWorkRes(
    val message: String?,
    val success: Boolean,
    val works: List<SearchItem>
)
