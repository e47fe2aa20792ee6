/*
 * Glide listener that logs each request's outcome for one image path. On failure it clears the
 * path's saved state and shows the error on the holder if the holder is still reachable. Both
 * callbacks return false, so Glide still hands the result on to the request's target.
 */
package com.cyvilix.mangawave.ui.downloads

import android.graphics.drawable.Drawable
import android.util.Log

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.lang.ref.WeakReference

class ImageRequestListener(
    private val imagePath: String,
    private val holderRef: WeakReference<ImageAdapterDownloads.ImageViewHolder>,
    private val downloads: ImageAdapterDownloads,
    private val position: Int
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        Log.e("ImageAdapterDownloads", "Glide load failed for $imagePath: ${e?.message}")
        holderRef.get()?.let { holder ->
            downloads.imageViewStates.remove(imagePath)
            downloads.showError(holder, imagePath, position)
        }
        // Returning false means Glide also calls the target's own failure callback rather than
        // treating the failure as handled here.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        if (ImageAdapterDownloads.DEBUG_CACHE) {
            Log.d("ImageAdapterDownloads", "Resource ready from $dataSource for: $imagePath")
        }
        // False lets the target receive the drawable; this callback only logs where the resource
        // came from.
        return false
    }
}
