/*
 * Routes every Glide GlideUrl load through one OkHttp client, whose network interceptor wraps each
 * response body in a counting source. As Glide reads a page, the counter looks up the request URL
 * in a shared concurrent map and reports the cumulative bytes and declared length to the callback
 * that expect() stored there. StreamFetcher issues the call asynchronously, hands Glide the body
 * stream and closes it on cleanup.
 */
package com.cyvilix.mangawave.ui.chapterreader

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.util.ContentLengthInputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * Glide loads network images through OkHttp here, so the bytes of every response can be counted.
 * A page registers its URL with expect() and gets (bytesRead, expectedLength) while it downloads.
 * Without the Glide annotation processor, Glide finds this module through the manifest entry
 * <meta-data android:name="...ProgressAppGlideModule" android:value="GlideModule"/>.
 */
@GlideModule
class ProgressAppGlideModule : AppGlideModule(), com.bumptech.glide.module.GlideModule {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client = OkHttpClient.Builder()
            .addNetworkInterceptor { chain ->
                val request = chain.request()
                val response = chain.proceed(request)
                val body = response.body ?: return@addNetworkInterceptor response
                // Keyed by request.url.toString(), OkHttp's normalized form of the URL, so the
                // string given to expect() must match that form for progress to arrive; a response
                // with no body passes through unwrapped.
                response.newBuilder().body(ProgressResponseBody(request.url.toString(), body)).build()
            }
            .build()
        // Replaces Glide's default GlideUrl-to-InputStream loader, so every network image load
        // made through this Glide instance uses this client and is counted.
        registry.replace(GlideUrl::class.java, InputStream::class.java, UrlLoader.Factory(client))
    }

    companion object {
        /**
         * Concurrent because expect() and forget() run on the caller's thread while the counting
         * source reads the map on network threads; there is one listener per URL, and a later
         * expect() replaces the earlier one.
         */
        private val listeners = ConcurrentHashMap<String, (bytesRead: Long, expectedLength: Long) -> Unit>()

        fun expect(url: String, listener: (bytesRead: Long, expectedLength: Long) -> Unit) {
            listeners[url] = listener
        }

        /**
         * Without this, the entry and everything its lambda captures stay in the static map.
         */
        fun forget(url: String) {
            listeners.remove(url)
        }
    }

    private class ProgressResponseBody(private val url: String, private val body: ResponseBody) : ResponseBody() {
        /**
         * Lazy so every source() call returns the same wrapper, which keeps one running total per
         * response.
         */
        private val bufferedSource: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                var totalBytesRead = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    if (bytesRead != -1L) totalBytesRead += bytesRead
                    // Also fires on the final -1 read with an unchanged total, so a listener gets
                    // a last call at the end of the stream; expectedLength is -1 when the server
                    // sends no length.
                    listeners[url]?.invoke(totalBytesRead, body.contentLength())
                    return bytesRead
                }
            }.buffer()
        }

        override fun contentType(): MediaType? = body.contentType()
        override fun contentLength(): Long = body.contentLength()
        override fun source(): BufferedSource = bufferedSource
    }

    private class UrlLoader(private val client: OkHttpClient) : ModelLoader<GlideUrl, InputStream> {
        override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
            ModelLoader.LoadData(model, StreamFetcher(client, model))

        override fun handles(model: GlideUrl): Boolean = true

        class Factory(private val client: OkHttpClient) : ModelLoaderFactory<GlideUrl, InputStream> {
            override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> = UrlLoader(client)
            override fun teardown() {}
        }
    }

    private class StreamFetcher(private val client: OkHttpClient, private val url: GlideUrl) : DataFetcher<InputStream> {
        private var call: Call? = null
        private var stream: InputStream? = null
        private var responseBody: ResponseBody? = null

        /**
         * Enqueues rather than executes, so the response or failure reaches Glide's callback on
         * OkHttp's dispatcher thread.
         */
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            val builder = Request.Builder().url(url.toStringUrl())
            url.headers.forEach { (key, value) -> builder.addHeader(key, value) }
            call = client.newCall(builder.build()).also {
                it.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        callback.onLoadFailed(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val body = response.body
                        // Stored before the success check so that cleanup() also closes the body
                        // of a failed response.
                        responseBody = body
                        if (response.isSuccessful && body != null) {
                            // Glide's wrapper around the body stream, given the declared length so
                            // that a body ending early can be detected.
                            stream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength())
                            callback.onDataReady(stream)
                        } else {
                            // A non-2xx status becomes an HttpException carrying the HTTP message
                            // and code.
                            callback.onLoadFailed(HttpException(response.message, response.code))
                        }
                    }
                })
            }
        }

        /**
         * Closing the body releases the connection once Glide no longer needs the data.
         */
        override fun cleanup() {
            stream?.close()
            responseBody?.close()
        }

        /**
         * Cancelling an in-flight call makes OkHttp report an IOException to onFailure, which
         * passes it on to Glide as a failed load.
         */
        override fun cancel() {
            call?.cancel()
        }

        override fun getDataClass(): Class<InputStream> = InputStream::class.java
        override fun getDataSource(): DataSource = DataSource.REMOTE
    }
}
