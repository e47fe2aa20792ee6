/*
 * Draws a back-arrow icon button that, when tapped, forwards a back press to the hosting Activity.
 */
package com.cyvilix.mangawave.ui.gallery

import android.app.Activity
import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cyvilix.mangawave.R

@Composable
internal fun GalleryBackButton(context: Context) {
    // If the context is not an Activity, the cast yields null and the tap does nothing.
    IconButton(onClick = { (context as? Activity)?.onBackPressed() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
    }
}
