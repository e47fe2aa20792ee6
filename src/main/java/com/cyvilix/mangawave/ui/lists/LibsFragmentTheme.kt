/*
 * Renders the Libs screen content inside a default MaterialTheme.
 */
package com.cyvilix.mangawave.ui.lists

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun LibsFragmentTheme() {
    MaterialTheme {
        LibsFragmentContent()
    }
}
