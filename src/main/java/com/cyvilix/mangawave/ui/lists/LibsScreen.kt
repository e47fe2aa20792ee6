/*
 * Compose version of the library: a scrollable tab row over libTabs, with the list of the selected
 * tab below it. Each list has its own FavoriteViewModel keyed by its list code. LibList starts
 * loading a list only when it is empty and not already loading, and WorksList then pages through
 * it.
 */
package com.cyvilix.mangawave.ui.lists

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyvilix.mangawave.ui.gallery.WorksList

/**
 * The five saved lists; libString is the list code "0".."4" that ShowMangaActivity saves.
 */
val libTabs = listOf(
    TabItem("0", "أشاهده"),
    TabItem("1", "شاهدته"),
    TabItem("2", "المفضلة"),
    TabItem("3", "مهتم"),
    TabItem("4", "غير مهتم")
)

/**
 * The five saved lists as tabs.
 */
@Composable
fun LibsScreen() {
    // Plain remember keeps the chosen tab across recompositions but not across a configuration
    // change.
    var selected by remember { mutableIntStateOf(0) }
    Column(modifier = Modifier.fillMaxSize()) {
        ScrollableTabRow(selectedTabIndex = selected) {
            libTabs.forEachIndexed { index, tab ->
                Tab(selected = selected == index, onClick = { selected = index }, text = { Text(tab.title) })
            }
        }
        LibList(libTabs[selected].libString)
    }
}

@Composable
private fun LibList(libString: String) {
    // Keying by libString gives each list its own ViewModel in the owner's store, so returning to
    // a tab reuses the rows it already loaded.
    val vm: FavoriteViewModel = viewModel(key = libString, factory = FavoriteViewModelFactory(libString))
    val state by vm.uiState.collectAsState()

    LaunchedEffect(libString) {
        // The effect reruns when libString changes, and this check skips a reload when the reused
        // ViewModel already has rows or a load is running.
        if (state.works.isEmpty() && !state.isLoading) vm.loadData()
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Branch order matters: retry shows only when nothing has loaded and the spinner only on
        // the first load, so a failure after some rows were loaded leaves those rows on screen.
        when {
            state.hasError && state.works.isEmpty() -> Button(onClick = { vm.refreshPage() }) {
                FavoriteScreenRetryContent()
            }
            state.isLoading && state.works.isEmpty() -> CircularProgressIndicator()
            else -> WorksList(state.works, state.isLastPage, state.isLoading) { vm.loadMoreData() }
        }
    }
}
