/*
 * Single-line search text field bound to a query string owned by the caller, with the clear button
 * as its trailing icon.
 */
package com.cyvilix.mangawave.ui.gallery

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.cyvilix.mangawave.R

@Composable
internal fun GallerySearchField(
    state: State<GalleryState>,
    model: GalleryViewModel,
    searchQuery: MutableState<String>
) {
    // Every edit is written to searchQuery. If the text becomes empty while in search mode,
    // resetSearch is called, matching the clear button. Nothing here submits a search. Container
    // and indicator colours are all transparent, so only the text, placeholder and icon are drawn.
    TextField(
        value = searchQuery.value,
        onValueChange = {
            searchQuery.value = it

            if (it.isEmpty() && state.value.searchMode)
                model.resetSearch()
        },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(stringResource(R.string.searching_works)) },
        trailingIcon = { GallerySearchClearButton(state, model, searchQuery) },
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}
