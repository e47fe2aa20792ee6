/*
 * Immutable snapshot that FavoriteViewModel publishes: loaded works, loading, error and last-page
 * flags, and the current page.
 */
package com.cyvilix.mangawave.ui.lists

import com.cyvilix.mangawave.functions.http.ReleaseItem

data class FavoriteUiState(
        val works: List<ReleaseItem> = emptyList(),
        val isLoading: Boolean = false,
        val isLastPage: Boolean = false,
        val hasError: Boolean = false,
        val currentPage: Int = 1
)
