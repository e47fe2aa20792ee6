/*
 * Holds the gallery screen's paged list of releases in a single StateFlow and fetches pages from
 * the series filter endpoint. Each public action changes the state first, and most of them reset
 * page to 1 and clear works. Each then calls load, which reads the page, mode and filters from
 * that state. load marks the request as a first-page or next-page load, posts the parameters, and
 * on success either replaces or extends the list. Because of this, state must be changed before
 * load is called, not after.
 */
package com.cyvilix.mangawave.ui.gallery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.ReleaseItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

class GalleryViewModel : ViewModel() {

    /**
     * Every change in this class goes through update, and the UI observes it read-only through
     * state.
     */
    private val _state = MutableStateFlow(GalleryState())
    val state: StateFlow<GalleryState> = _state.asStateFlow()


    /**
     * A non-null genre replaces any preselected genres with just that one before the first load;
     * null keeps the current filters.
     */
    fun init(genre: String? = null) {
        genre?.let { g ->
            _state.update { s ->
                s.copy(filters = s.filters.copy(genres = listOf(g)))
            }
        }
        load()
    }

    /**
     * Search mode restarts paging from page 1. The filters stay in the state, but load ignores all
     * of them except contentSize while searchMode is true.
     */
    fun search(query: String) {
        _state.update {
            it.copy(
                searchMode   = true,
                searchQuery  = query,
                page         = 1,
                works        = emptyList()
            )
        }
        load()
    }

    fun filter(filters: FilterState) {
        _state.update {
            it.copy(
                searchMode  = false,
                filters     = filters,
                page        = 1,
                works       = emptyList()
            )
        }
        load()
    }

    fun resetSearch() {
        _state.update { it.copy(searchMode = false, searchQuery = "", page = 1, works = emptyList()) }
        load()
    }

    /**
     * Does nothing while any page is loading or once the server has reported the last page;
     * otherwise advances page before loading it.
     */
    fun loadMore() {
        val s = _state.value
        if (s.loading || s.loadingMore || s.lastPage) return
        // page is advanced in the state first because load reads the page number from there; for
        // example, page 2 becomes 3 and the response is appended.
        _state.update { it.copy(page = it.page + 1) }
        load()
    }

    fun retry() {
        _state.update { it.copy(error = null, page = 1, works = emptyList()) }
        load()
    }


    /**
     * The snapshot s is taken once, so the request and the merge in onSuccess both use the page,
     * mode and works as they were when load started.
     */
    private fun load() {
        val s = _state.value
        // Page 1 shows the full loading indicator and later pages show only loadingMore; for
        // example, page 3 gives loading false and loadingMore true.
        _state.update { it.copy(loading = s.page == 1, loadingMore = s.page > 1, error = null) }

        viewModelScope.launch {
            val params = buildMap<String, Any?> {
                put("page",  s.page)
                put("limit", 50)
                // value is always sent: the query in search mode and an empty string otherwise.
                put("value", if (s.searchMode) s.searchQuery else "")

                if (!s.searchMode) {
                    // Multi-value filters are sent as one comma-joined string, so genres ["a","b"]
                    // become "a,b"; an empty list adds no key at all.
                    s.filters.genres.takeIf { it.isNotEmpty() }
                        ?.let { put("genre", it.joinToString(",")) }

                    s.filters.years.takeIf { it.isNotEmpty() }
                        ?.let { put("year", it.joinToString(",")) }

                    // Statuses and types are mapped through lookup tables, and entries whose
                    // lookup yields null are dropped, so a filter left with no mapped values is
                    // omitted.
                    s.filters.statuses
                        .mapNotNull { C.STATUS[it] }
                        .takeIf { it.isNotEmpty() }
                        ?.let { put("status", it.joinToString(",")) }

                    s.filters.types
                        .mapNotNull { C.TYPE[it] }
                        .takeIf { it.isNotEmpty() }
                        ?.let { put("type", it.joinToString(",")) }
                }
                // contentSize sits outside the searchMode check, so it is sent in search mode too.
                s.filters.contentSize?.let { put("contentSize", it) }
            }

            Post.postToEndpoint(
                "wapi/hanout/v1/series/list/filter",
                params,
                WorksResponse::class.java,
                object : Post.PostCallback<WorksResponse> {
                    override fun onSuccess(response: WorksResponse) {
                        // Page 1 replaces the list and later pages append to the snapshot's works;
                        // an empty first page sets error to "empty".
                        _state.update { cur ->
                            val list = if (s.page == 1) response.works
                            else s.works + response.works
                            cur.copy(
                                works      = list,
                                loading    = false,
                                loadingMore = false,
                                error      = if (response.works.isEmpty() && s.page == 1) "empty" else null,
                                lastPage   = response.isLastPage
                            )
                        }
                    }
                    // On failure the current works and page are kept, and only the two loading
                    // flags are cleared.
                    override fun onError(error: String) {
                        _state.update {
                            it.copy(loading = false, loadingMore = false, error = error)
                        }
                    }
                }
            )
        }
    }

    /**
     * Response body of the filter endpoint: one page of releases and whether it is the last one.
     */
    @Serializable
    data class WorksResponse(
        val works: List<ReleaseItem>,
        val isLastPage: Boolean
    )
}
