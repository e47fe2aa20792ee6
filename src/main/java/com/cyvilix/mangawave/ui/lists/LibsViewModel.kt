/*
 * An empty ViewModel subclass with no state or behavior.
 */
package com.cyvilix.mangawave.ui.lists

import androidx.lifecycle.ViewModel

class LibsViewModel : ViewModel()
