// Stand-in for PRDownloader's pause listener (com.downloader.OnPauseListener). Nothing in the app pauses a
// download, so it is never called.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
