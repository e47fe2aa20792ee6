/*
 * Loads a paged list of ReleaseItem works for the list named by libString and publishes it as a
 * StateFlow of FavoriteUiState. loadData and refreshPage start again at page 1 and replace the
 * list, while loadMoreData moves to the next page and appends to it. All three go through
 * getFilteredChapters, which posts page, limit and list to the series endpoint and writes the
 * result back from the callbacks. The isLoading flag in the state blocks overlapping requests, so
 * a call made while one is pending is dropped. The private currentPage counter supplies the page
 * number and is copied into the state.
 */
package com.cyvilix.mangawave.ui.lists

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.http.Post
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FavoriteViewModel(private val libString: String) : ViewModel() {
    private val _uiState = MutableStateFlow(FavoriteUiState())
    val uiState: StateFlow<FavoriteUiState> = _uiState.asStateFlow()
    private var currentPage = 1
    private val user: User? = UserManager.getUser()

    init {
        // Post is set up with the domain and includeCredentials(true) when the view model is
        // created, before any request can be sent.
        Post.reinitialize(
                WaveInfos.getInstance().getDomain(),
                Post.Config().includeCredentials(true)
        )
    }

    fun loadData() {
        currentPage = 1 // Reset to page 1 when initially loading
        getFilteredChapters(true)
    }

    /**
     * Example: with currentPage at 2 and no request pending, a call moves to page 3 and appends up
     * to 30 more works; if that request fails, onError steps back to 2, so a retry asks for page 3
     * again.
     */
    fun loadMoreData() {
        // Only load more if we're not already loading and not on the last page
        if (!_uiState.value.isLoading && !_uiState.value.isLastPage) {
            currentPage++ // Increment page number
            getFilteredChapters(false)
        }
    }

    fun refreshPage() {
        currentPage = 1
        // Replacing the whole state clears the works and resets isLoading before loadData runs, so
        // the guard in getFilteredChapters does not drop this request.
        _uiState.value = FavoriteUiState()
        loadData()
    }

    private fun getFilteredChapters(clearExisting: Boolean) {
        // Prevent making a request if we're already loading
        if (_uiState.value.isLoading) return

        // Set loading state
        _uiState.value =
                _uiState.value.copy(isLoading = true, hasError = false, currentPage = currentPage)
        // The page size is fixed at 30 and list carries the libString given to the constructor.
        val params =
                mapOf(
                        "page" to currentPage,
                        "limit" to 30,
                        "list" to libString,
                )
        viewModelScope.launch {
            Post.post(
                    "wapi/hanout/v1/series/list/mine",
                    params,
                    ReleasesRes::class.java,
                    object : Post.PostCallback<ReleasesRes> {
                        override fun onSuccess(response: ReleasesRes) {
                            // If clearExisting is true, replace the entire list
                            val updatedWorks =
                                    if (clearExisting) {
                                        response.works
                                    } else {
                                        // Appending reads the works held when the response
                                        // arrives, so earlier pages stay in front of the new one.
                                        _uiState.value.works + response.works
                                    }

                            // The server's isLastPage is stored here, and once it is true
                            // loadMoreData stops asking for pages.
                            _uiState.value =
                                    _uiState.value.copy(
                                            works = updatedWorks,
                                            isLoading = false,
                                            isLastPage = response.isLastPage,
                                            hasError = false,
                                            currentPage = currentPage
                                    )
                        }

                        override fun onError(error: String) {
                            Log.e("FavoriteViewModel", "Error: $error")
                            // Only a load-more call incremented currentPage, so only that case
                            // rolls it back; a failed first-page load leaves it at 1.
                            if (!clearExisting) currentPage--
                            _uiState.value = _uiState.value.copy(isLoading = false, hasError = true, currentPage = currentPage)
                        }
                    }
            )
        }
    }
}
