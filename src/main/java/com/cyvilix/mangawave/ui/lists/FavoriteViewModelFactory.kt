/*
 * Builds a FavoriteViewModel with the stored libString when the requested class is assignable from
 * it; any other class makes create throw IllegalArgumentException.
 */
package com.cyvilix.mangawave.ui.lists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FavoriteViewModelFactory(
    private val libString: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FavoriteViewModel::class.java)) {
            return FavoriteViewModel(libString) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
