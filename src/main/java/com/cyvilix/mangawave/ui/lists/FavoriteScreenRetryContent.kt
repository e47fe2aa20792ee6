/*
 * Lays out the inside of a retry button: an 18 dp refresh icon, an 8 dp gap and a fixed Arabic
 * label. It needs a RowScope receiver, so it must be called from a Row-scoped content lambda. The
 * icon has no content description because the label follows it.
 */
package com.cyvilix.mangawave.ui.lists

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.FavoriteScreenRetryContent() {
        Icon(Icons.Default.Refresh, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text("إعادة المحاولة")
    
}
