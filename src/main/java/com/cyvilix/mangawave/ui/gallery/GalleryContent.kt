/*
 * Lays out the gallery body from the view model's GalleryState. It shows one of four views:
 * loading, empty, error or the works list. A banner ad always follows underneath. Retry and
 * load-more actions call back into the view model.
 */
package com.cyvilix.mangawave.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun GalleryContent(
    pad: PaddingValues,
    model: GalleryViewModel,
    state: State<GalleryState>
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(pad)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val st = state.value
        val error = st.error
    
        // Loading is checked first, so while it is true no error view is shown even if an error is
        // also set.
        if (st.loading)
            LoadingView()
        else if (error == "empty")
            EmptyView()
    
        // "empty" 以外のエラーはリトライボタン付きのViewで表示
        else if (error != null)
            ErrorView(error) { model.retry() }
        else {
            // weight(1f) gives the list whatever height is left after the banner, keeping the ad
            // at the bottom.
            Box(Modifier.weight(1f), Alignment.TopStart) {
                WorksList(st.works, st.lastPage, st.loadingMore) {
                    model.loadMore()
                }
            }
        }
        // Sits outside the if-chain, so the banner is drawn in every state.
        BannerAd()
    }
}
