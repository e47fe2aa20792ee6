// Stand-in for PRDownloader's start listener (com.downloader.OnStartOrResumeListener).
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
