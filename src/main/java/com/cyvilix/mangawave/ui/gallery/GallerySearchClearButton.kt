/*
 * Shows a clear icon only while a query is typed. Tapping it empties the query and, when the
 * gallery is in search mode, calls resetSearch on the view model.
 */
package com.cyvilix.mangawave.ui.gallery

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.cyvilix.mangawave.R

@Composable
internal fun GallerySearchClearButton(
    state: State<GalleryState>,
    model: GalleryViewModel,
    searchQuery: MutableState<String>
) {
    if (searchQuery.value.isNotEmpty()) {
        // resetSearch runs only in search mode, so clearing text that was never searched leaves
        // the model untouched.
        IconButton(onClick = {
            searchQuery.value = ""

            if (state.value.searchMode)
                model.resetSearch()
        }) {
            Icon(Icons.Filled.Clear, stringResource(R.string.clear_query))
        }
    }
}
