// Stand-in for PRDownloader's request (com.downloader.request.DownloadRequest): start() downloads the URL
// on a background thread into dirPath/fileName (through fileName.temp, renamed when complete) and reports
// start, progress, completion or error on the main looper. A cancelled download reports nothing more.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The library can also pause and resume a download and calls the pause listener when it pauses.
 * This stub has neither, so the stored OnPauseListener is never called, and a started download
 * only completes, fails or is stopped by cancelAll.
 */
public class DownloadRequest {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() * 2 + 1);
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();
    private static final long PROGRESS_INTERVAL_MS = 100;
    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;
    private int downloadId;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static void setConfig(PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static void cancelAll() {
        for (DownloadRequest request : RUNNING.values()) {
            request.cancel();
        }
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        // Each call takes the next number counting up from 1, so starting the same url, dirPath
        // and fileName twice gives two ids and runs both. The library instead derives the id from
        // url, dirPath and fileName.
        downloadId = NEXT_ID.getAndIncrement();
        RUNNING.put(downloadId, this);
        EXECUTOR.execute(() -> run(listener));
        return downloadId;
    }

    private void cancel() {
        cancelled = true;
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
        RUNNING.remove(downloadId);
    }

    private void run(OnDownloadListener listener) {
        File temp = new File(dirPath, fileName + ".temp");
        try {
            post(() -> {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            });
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dirPath);
            }
            long written = config.isDatabaseEnabled() && temp.exists() ? temp.length() : 0;
            HttpURLConnection open = (HttpURLConnection) new URL(url).openConnection();
            connection = open;
            open.setInstanceFollowRedirects(true);
            if (written > 0) {
                open.setRequestProperty("Range", "bytes=" + written + "-");
            }
            int code = open.getResponseCode();
            if (code / 100 != 2) {
                open.disconnect();
                finishWithError(listener, new Error(code, null));
                return;
            }
            // Only a partial answer continues the bytes on disk; any other sends the whole file.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                written = 0;
            }
            long length = open.getContentLengthLong();
            long total = length < 0 ? -1 : written + length;
            long lastProgress = 0;
            try (InputStream in = open.getInputStream();
                 OutputStream out = new FileOutputStream(temp, written > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    written += n;
                    long now = System.currentTimeMillis();
                    if (onProgressListener != null && now - lastProgress >= PROGRESS_INTERVAL_MS) {
                        lastProgress = now;
                        Progress progress = new Progress(written, total);
                        post(() -> onProgressListener.onProgress(progress));
                    }
                }
            } finally {
                open.disconnect();
            }
            File target = new File(dirPath, fileName);
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("Cannot move " + temp + " to " + target);
            }
            RUNNING.remove(downloadId);
            post(listener::onDownloadComplete);
        } catch (Exception e) {
            finishWithError(listener, new Error(0, e));
        }
    }

    private void finishWithError(OnDownloadListener listener, Error error) {
        RUNNING.remove(downloadId);
        post(() -> listener.onError(error));
    }

    /** Runs on the main looper unless the download was cancelled first. */
    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled) {
                callback.run();
            }
        });
    }
}
