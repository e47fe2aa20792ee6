/*
 * Immutable snapshot of the gallery screen: the loaded releases, loading and error flags, paging
 * position, search text and active filters.
 */
package com.cyvilix.mangawave.ui.gallery

import com.cyvilix.mangawave.functions.http.ReleaseItem

data class GalleryState(
    val works: List<ReleaseItem> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val error: String? = null,
    val page: Int = 1,
    val lastPage: Boolean = false,
    val searchMode: Boolean = false,
    val searchQuery: String = "",
    val filters: FilterState = FilterState()
)
