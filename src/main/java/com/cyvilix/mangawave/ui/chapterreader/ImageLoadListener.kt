package com.cyvilix.mangawave.ui.chapterreader

import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.lang.ref.WeakReference

/**
 * Image load listener that logs results and shows the error state on failure
 */
class ImageLoadListener(
    private val imageUrl: String,
    private val holderRef: WeakReference<ImageAdapter.ImageViewHolder>,
    private val adapter: ImageAdapter,
    private val position: Int
) : RequestListener<Drawable> {

    /**
     * Returning false means the target's own onLoadFailed still runs after this.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        Log.e("ImageAdapter", "Glide load failed for $imageUrl: ${e?.message}")

        // Update state and show error
        val holder = holderRef.get()
        // The holder is held weakly. If it was collected, no state is cleared and no error is
        // shown.
        if (holder != null) {
            adapter.imageViewStates.remove(imageUrl)
            adapter.showError(holder, imageUrl, position)
        }

        return false // Let Glide handle the error display
    }

    /**
     * Logging only. Returning false lets Glide pass the resource on to the target.
     */
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        if (ImageAdapter.DEBUG_CACHE) {
            Log.d("ImageAdapter", "Resource ready from $dataSource for: $imageUrl")
        }
        return false // Let Glide handle the success
    }
}
