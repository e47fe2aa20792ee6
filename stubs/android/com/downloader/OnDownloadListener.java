// Stand-in for PRDownloader's completion listener (com.downloader.OnDownloadListener).
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
