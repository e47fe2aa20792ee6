// Stand-in for PRDownloader's error value (com.downloader.Error): an HTTP status the server answered
// with, or the exception that stopped the connection or the write.
package com.downloader;

public class Error {
    private final int responseCode;
    private final Exception exception;

    public Error(int responseCode, Exception exception) {
        this.responseCode = responseCode;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return exception != null ? "Error{" + exception + '}' : "Error{responseCode=" + responseCode + '}';
    }
}
