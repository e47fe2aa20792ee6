/*
 * Full-screen viewer: it reads the URL from the activity's intent, shows progressBar12 and asks
 * Glide to load the image into expandImg, and the request listener hides the bar. The binding
 * lives from onCreateView to onDestroyView. The Glide callbacks reach it through _binding because
 * they can arrive after the view is gone.
 */
package com.cyvilix.mangawave.ui.main

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cyvilix.mangawave.databinding.FragmentImageExpandBinding

/**
 * Shows the image of the host activity's "imageUrl" extra (already absolute) in a zoomable
 * PhotoView. The progress bar goes once the load ends either way.
 */
class ImageExpandFragment : Fragment() {

    private var _binding: FragmentImageExpandBinding? = null
    /**
     * This throws if read outside the view's lifetime, so use it only between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentImageExpandBinding.inflate(inflater, container, false)
        val imageUrl = requireActivity().intent.getStringExtra("imageUrl")
        binding.progressBar12.visibility = View.VISIBLE
        // Glide.with(this) ties the request to this fragment's lifecycle, so the request is
        // cleared when the fragment is destroyed.
        Glide.with(this)
            .load(imageUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean {
                    _binding?.progressBar12?.visibility = View.GONE
                    // Returning false lets Glide continue with its default handling of the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable>?,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    _binding?.progressBar12?.visibility = View.GONE
                    return false
                }
            })
            .into(binding.expandImg)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
