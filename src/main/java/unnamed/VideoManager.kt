/*
 * Caches a video by URL and hands out a MediaPlayer for it. cachedFile maps a URL to one path
 * under the cache's videos folder, and isVideoCached, downloadVideo and prepareMediaPlayer all go
 * through it, so the player finds a download again only when given the same URL string.
 * downloadVideo blocks and reports through its callbacks, while prepareMediaPlayer returns at once
 * and answers later from the player's listeners.
 */
package unnamed

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Keeps the splash video in the cache folder, one file per URL, and prepares a MediaPlayer for it.
 */
class VideoManager(private val context: Context) {

    /**
     * The name comes from the URL's String.hashCode(), so equal URL strings always map to the same
     * file; a negative hash just gives a name with a minus sign, such as video_-12345.mp4.
     */
    private fun cachedFile(videoUrl: String): File {
        return File(File(context.cacheDir, "videos"), "video_${videoUrl.hashCode()}.mp4")
    }

    fun isVideoCached(videoUrl: String): Boolean {
        val file = cachedFile(videoUrl)
        // An empty file counts as not cached, so a zero-byte file makes prepareMediaPlayer stream
        // the URL instead.
        return file.exists() && file.length() > 0
    }

    /**
     * Runs on the caller's thread. The file is written under a temporary name and renamed when
     * complete, so a broken download is never taken for a cached video.
     */
    fun downloadVideo(videoUrl: String, onProgress: (Int) -> Unit, onComplete: (File?) -> Unit) {
        val file = cachedFile(videoUrl)
        // The temporary file sits beside the final one, so the rename at the end stays within one
        // folder.
        val tempFile = File(file.parentFile, file.name + ".tmp")
        try {
            file.parentFile?.mkdirs()
            val connection = URL(videoUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            // Any status outside 2xx, such as 404, ends with onComplete(null) before anything is
            // written.
            if (connection.responseCode !in 200..299) {
                connection.disconnect()
                onComplete(null)
                return
            }
            // contentLengthLong is -1 when the server sends no length; total then stays
            // non-positive and onProgress is never called, though the download still runs to the
            // end.
            val total = connection.contentLengthLong
            var downloaded = 0L
            var lastProgress = -1
            connection.inputStream.use { input ->
                tempFile.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read: Int
                    while (input.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                        downloaded += read
                        if (total > 0) {
                            // Whole percent by integer division: 3,000,000 of 10,000,000 bytes
                            // gives 30. The multiplication is done in Long, so large files do not
                            // overflow Int.
                            val progress = (downloaded * 100 / total).toInt()
                            // Reports only when the percent changes, so several 8 KB reads inside
                            // one percent give one callback.
                            if (progress != lastProgress) {
                                lastProgress = progress
                                onProgress(progress)
                            }
                        }
                    }
                }
            }
            connection.disconnect()
            // If the rename fails, the caller gets null and isVideoCached still reports false for
            // this URL.
            if (tempFile.renameTo(file)) onComplete(file) else onComplete(null)
        } catch (e: Exception) {
            Log.e("VideoManager", "Error downloading video", e)
            // Removes a partial temp file so the next attempt starts from nothing; the final file
            // is not touched on this path.
            tempFile.delete()
            onComplete(null)
        }
    }

    /**
     * Plays the cached file when there is one, else streams the URL.
     */
    fun prepareMediaPlayer(videoUrl: String, onPrepared: (MediaPlayer?) -> Unit, onError: () -> Unit) {
        val mediaPlayer = MediaPlayer()
        try {
            val file = cachedFile(videoUrl)
            // The cache check and the path use the same cachedFile mapping, so a finished download
            // is played from disk.
            mediaPlayer.setDataSource(if (isVideoCached(videoUrl)) file.absolutePath else videoUrl)
            mediaPlayer.setOnPreparedListener { onPrepared(it) }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener. The player is released before onError runs, so it must not be
            // used afterwards.
            mediaPlayer.setOnErrorListener { mp, _, _ ->
                mp.release()
                onError()
                true
            }
            // Preparation runs in the background and onPrepared gets the player later. This class
            // keeps no reference to it, so releasing it is left to the caller.
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            Log.e("VideoManager", "Error preparing MediaPlayer", e)
            // setDataSource or prepareAsync can throw, for example on a malformed path; the new
            // player is freed and onError is called once.
            mediaPlayer.release()
            onError()
        }
    }
}
