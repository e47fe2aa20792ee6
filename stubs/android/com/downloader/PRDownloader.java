// Stand-in for PRDownloader (com.downloader.PRDownloader), which is not served here: downloads a URL to
// dirPath/fileName on background threads with HttpURLConnection, callbacks on the main looper.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig config) {
        DownloadRequest.setConfig(config);
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void cancelAll() {
        DownloadRequest.cancelAll();
    }
}
