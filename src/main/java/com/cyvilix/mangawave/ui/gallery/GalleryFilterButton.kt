/*
 * Icon button that opens the gallery filter by setting a flag owned by the caller.
 */
package com.cyvilix.mangawave.ui.gallery

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.cyvilix.mangawave.R

@Composable
internal fun GalleryFilterButton(showFilter: MutableState<Boolean>) {
    // Only ever sets the flag to true; hiding the filter again is up to whoever reads it.
    IconButton(onClick = { showFilter.value = true }) {
        Icon(Icons.Filled.FilterList, stringResource(R.string.gallery_filter))
    }
}
