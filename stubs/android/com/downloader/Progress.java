// Stand-in for PRDownloader's progress value (com.downloader.Progress): bytes written so far and the
// length the server announced (-1 when unknown).
package com.downloader;

public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + '}';
    }
}
