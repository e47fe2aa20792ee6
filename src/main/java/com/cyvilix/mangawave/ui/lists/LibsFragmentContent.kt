/*
 * Top-level composable that simply renders LibsScreen with no arguments.
 */
package com.cyvilix.mangawave.ui.lists

import androidx.compose.runtime.Composable

@Composable
fun LibsFragmentContent() {
    LibsScreen()
}
