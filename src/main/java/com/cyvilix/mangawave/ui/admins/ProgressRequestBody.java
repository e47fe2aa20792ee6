/*
 * Streams the bytes a ContentResolver serves for one Uri into an OkHttp request, taking the MIME
 * type and the size from the provider. writeTo gets the size through contentLength, copies the
 * stream chunk by chunk, and turns the running byte count into a whole percent for the Listener.
 */
package com.cyvilix.mangawave.ui.admins;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Streams the content behind a Uri as a request body and reports the integer percent written.
 * Only changes are reported, and a final 100 is always sent once the content is written.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private final Uri uri;
    private final ContentResolver contentResolver;
    private final Listener listener;

    public interface Listener {
        void onProgress(int percent);
    }

    public ProgressRequestBody(Uri uri, ContentResolver contentResolver, Listener listener) {
        this.uri = uri;
        this.contentResolver = contentResolver;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        String type = contentResolver.getType(uri);
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    /**
     * The provider's SIZE column, or -1 (unknown length) when it gives none.
     */
    @Override
    public long contentLength() {
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (sizeIndex != -1 && !cursor.isNull(sizeIndex)) {
                    return cursor.getLong(sizeIndex);
                }
            }
        }
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Queried again here, so the percent is based on the provider's size at write time; a
        // result of -1 or 0 skips every intermediate report.
        long fileSize = contentLength();
        long uploaded = 0;
        // Starting at 0 means a computed 0 percent is never reported, so the first report comes
        // from the first chunk that reaches 1 percent.
        int lastProgress = 0;
        try (InputStream input = contentResolver.openInputStream(uri)) {
            if (input == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int read;
            while ((read = input.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                if (fileSize > 0) {
                    // Integer math truncates: with a 5000-byte file, 2048 bytes give 40, 4096 give
                    // 81 and 5000 give 100, and the cap holds the value at 100 if the stream
                    // yields more bytes than SIZE claimed.
                    int progress = (int) Math.min(100, uploaded * 100 / fileSize);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                }
            }
        }
        // Reached only when the stream opened and was read to its end without an exception; this
        // supplies the 100 for unknown sizes or for a stream shorter than its reported size.
        if (lastProgress != 100) {
            listener.onProgress(100);
        }
    }
}
