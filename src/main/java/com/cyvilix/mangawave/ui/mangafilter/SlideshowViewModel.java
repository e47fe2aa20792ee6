/*
 * Holds one fixed text string in MutableLiveData, set once in the constructor and handed out typed
 * as read-only LiveData for a fragment to observe.
 */
package com.cyvilix.mangawave.ui.mangafilter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SlideshowViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public SlideshowViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is slideshow fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
