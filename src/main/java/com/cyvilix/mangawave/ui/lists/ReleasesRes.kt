/*
 * Serializable response for one page: its works and a last-page flag.
 */
package com.cyvilix.mangawave.ui.lists

import com.cyvilix.mangawave.functions.http.ReleaseItem
import kotlinx.serialization.Serializable

@Serializable data class ReleasesRes(val works: List<ReleaseItem>, val isLastPage: Boolean)
