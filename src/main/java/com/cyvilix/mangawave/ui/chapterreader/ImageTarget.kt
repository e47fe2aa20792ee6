/*
 * Receives a Glide-loaded drawable for one page and shows it only if the holder, the activity and
 * the adapter are all still alive and the holder still shows the position the load began for. On
 * success it hands the drawable to the adapter's setup and records the page in the adapter's
 * URL-keyed maps. Clearing the target removes the URL from those maps. Failures and thrown errors
 * all end in showError.
 */
package com.cyvilix.mangawave.ui.chapterreader

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference

/**
 * Image target that puts a loaded page into its view holder if it is still current
 */
class ImageTarget(
    private val holderRef: WeakReference<ImageAdapter.ImageViewHolder>,
    private val adapter: ImageAdapter,
    private val position: Int,
    private val imageUrl: String
) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The holder is held weakly, so it may already be gone; null means the result is dropped.
        val holder = holderRef.get()
        val context = adapter.activity

        // Lifecycle check
        if (holder == null || context == null || context.isFinishing ||
            adapter.isDestroyed) {
            if (ImageAdapter.DEBUG_CACHE) {
                Log.d("ImageAdapter", "Holder or activity gone, skipping resource ready")
            }
            return
        }

        // Verify position is still valid
        val currentPosition = holder.itemView.getTag(ImageAdapter.TAG_POSITION) as? Int
        // A holder rebound to another page carries a different TAG_POSITION. For example, a load
        // started for position 3 that arrives after the holder moved to 7 is skipped. A missing or
        // non-Int tag reads as null and is skipped too.
        if (currentPosition != position) {
            if (ImageAdapter.DEBUG_CACHE) {
                Log.d("ImageAdapter", "Position changed during load, skipping: expected=$position, current=$currentPosition")
            }
            return
        }

        // Errors from setup below go to showError rather than escaping the Glide callback.
        try {
            // Validate bitmap before using
            if (resource is BitmapDrawable) {
                val bitmap = resource.bitmap
                // A recycled bitmap cannot be drawn, so it goes to the error state instead.
                if (bitmap == null || bitmap.isRecycled) {
                    Log.w("ImageAdapter", "Received invalid bitmap, showing error")
                    adapter.showError(holder, imageUrl, position)
                    return
                }
                // Track bitmap
                adapter.activeBitmaps[imageUrl] = WeakReference(bitmap)
            }

            // Set up ImageView for zoom/pan
            adapter.setupImageViewSafely(holder, resource, imageUrl)
            adapter.hideProgress(holder)
            holder.imageView.setTag(ImageAdapter.TAG_IMAGE_URL, imageUrl)

            // Update state
            adapter.imageViewStates[imageUrl] = ImageAdapter.ImageViewState(imageUrl, true)

            if (ImageAdapter.DEBUG_CACHE) {
                Log.d("ImageAdapter", "Successfully loaded image: $imageUrl")
            }

        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; the
            // adapter is also asked to free memory.
            Log.e("ImageAdapter", "OOM in onResourceReady: ${e.message}")
            adapter.showError(holder, imageUrl, position)
            adapter.emergencyMemoryCleanup()

        } catch (e: Exception) {
            Log.e("ImageAdapter", "Error setting up image: ${e.message}")
            adapter.showError(holder, imageUrl, position)
        }
    }

    /**
     * Drops this URL from activeTargets, imageViewStates and activeBitmaps so no entries outlive
     * the released load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // Remove references when target is cleared
        adapter.activeTargets.remove(imageUrl)
        adapter.imageViewStates.remove(imageUrl)
        adapter.activeBitmaps.remove(imageUrl)

        if (ImageAdapter.DEBUG_CACHE) {
            Log.d("ImageAdapter", "Target cleared for: $imageUrl")
        }
    }

    /**
     * Unlike onResourceReady, this skips the activity and position checks and needs only a live
     * holder.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Handle load failure
        holderRef.get()?.let { holder ->
            adapter.imageViewStates.remove(imageUrl)
            adapter.showError(holder, imageUrl, position)
        }
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        holderRef.get()?.let { holder ->
            holder.errorLay.visibility = View.GONE
        }
    }
}
