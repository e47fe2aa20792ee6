/*
 * Delivers a Glide-decoded drawable into a holder in the downloads list, but only while that
 * holder, its activity and the adapter are still alive and the holder still shows the same
 * position. On success it records a weak bitmap reference and a success state for the image in the
 * adapter's shared maps, keyed by imagePath. Failures are routed to the adapter's error display.
 * Clearing the target removes the path's entries from the adapter's maps.
 */
package com.cyvilix.mangawave.ui.downloads

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.lang.ref.WeakReference

class ImageLoadTarget(
    private val holderRef: WeakReference<ImageAdapterDownloads.ImageViewHolder>,
    private val downloads: ImageAdapterDownloads,
    private val position: Int,
    private val imagePath: String
) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The holder is held weakly, so a pending load does not keep a recycled or discarded view
        // reachable; once it is collected the result is dropped.
        val holder = holderRef.get() ?: run {
            if (ImageAdapterDownloads.DEBUG_CACHE) {
                Log.d("ImageAdapterDownloads", "Holder or activity gone, skipping resource ready")
            }
            return
        }

        val activity = downloads.activity
        if (activity == null || activity.isFinishing || downloads.isDestroyed) {
            if (ImageAdapterDownloads.DEBUG_CACHE) {
                Log.d("ImageAdapterDownloads", "Holder or activity gone, skipping resource ready")
            }
            return
        }

        // Holders are recycled. For example, a target created for position 5 whose holder is now
        // tagged 8 must not draw there. A missing or non-Int tag casts to null and is also
        // skipped.
        val currentPosition = holder.itemView.getTag(ImageAdapterDownloads.TAG_POSITION) as? Int
        if (currentPosition != position) {
            if (ImageAdapterDownloads.DEBUG_CACHE) {
                Log.d("ImageAdapterDownloads", "Position changed during load, skipping")
            }
            return
        }

        try {
            if (resource is BitmapDrawable) {
                val bitmap = resource.bitmap
                // A recycled bitmap cannot be drawn, so the error view is shown instead of setting
                // it.
                if (bitmap == null || bitmap.isRecycled) {
                    Log.w("ImageAdapterDownloads", "Received invalid bitmap, showing error")
                    downloads.showError(holder, imagePath, position)
                    return
                }
                // Stored weakly, so this map never keeps the bitmap's memory alive by itself.
                downloads.activeBitmaps[imagePath] = WeakReference(bitmap)
            }

            downloads.setupImageViewSafely(holder, resource, imagePath)
            downloads.hideProgress(holder)
            // Marks which path this image view now displays.
            holder.imageView.setTag(ImageAdapterDownloads.TAG_IMAGE_URL, imagePath)

            // ✅ Сохраняем состояние успеха
            downloads.imageViewStates[imagePath] = ImageAdapterDownloads.ImageViewState(imagePath, true)

            if (ImageAdapterDownloads.DEBUG_CACHE) {
                Log.d("ImageAdapterDownloads", "Successfully loaded image: $imagePath")
            }

        } catch (e: OutOfMemoryError) {
            Log.e("ImageAdapterDownloads", "OOM in onResourceReady: ${e.message}")
            downloads.showError(holder, imagePath, position)
            // Memory exhaustion is caught on its own so that, after showing the error, the adapter
            // can free memory.
            downloads.emergencyMemoryCleanup()
        } catch (e: Exception) {
            Log.e("ImageAdapterDownloads", "Error setting up image: ${e.message}")
            downloads.showError(holder, imagePath, position)
        }
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        // Hides any error layout left by an earlier load on this holder before the new request
        // runs.
        holderRef.get()?.errorLay?.visibility = View.GONE
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        holderRef.get()?.let { holder ->
            // ✅ Удаляем из состояний при ошибке
            downloads.imageViewStates.remove(imagePath)
            // If the holder is already gone, nothing is removed or shown here.
            downloads.showError(holder, imagePath, position)
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Runs without checking the holder, so the path's target, state and bitmap entries are
        // dropped even after the view is gone.
        downloads.activeTargets.remove(imagePath)
        downloads.imageViewStates.remove(imagePath)
        downloads.activeBitmaps.remove(imagePath)
        if (ImageAdapterDownloads.DEBUG_CACHE) {
            Log.d("ImageAdapterDownloads", "Target cleared for: $imagePath")
        }
    }
}
