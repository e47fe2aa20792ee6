/*
 * Sends HTTP POST requests through one Retrofit client held in a process-wide singleton, either as
 * JSON bodies or as multipart forms, with optional per-file upload progress, and in both callback
 * and blocking forms. initialize must run before any other call: it stores the base URL and
 * config, builds the cookie jar, then the OkHttp client and the Retrofit service, and every
 * request method checks that state first. Each request builds headers from the current config,
 * sends through ApiService as Call<Any>, and hands the loosely typed Gson result to parseResponse,
 * which converts it to the requested class. updateConfig rebuilds the client when the timeout or
 * the credentials flag changes, and refreshes the auth cookies kept in AuthCookieJar.
 */
package com.cyvilix.mangawave.functions.http

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.cyvilix.mangawave.auth.WaveAuth
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Url

object Post {
    private val gson = Gson()
    private val waveAuth = WaveAuth.getInstance()
    @Volatile private var isInitialized = false
    private lateinit var _baseUrl: String
    private lateinit var apiService: ApiService
    private lateinit var retrofit: Retrofit
    private lateinit var cookieJar: AuthCookieJar
    /**
     * Replaced whole by updateConfig and never mutated in place; buildHeaders reads its headers on
     * every request.
     */
    private lateinit var globalConfig: Config

    // Gson that also reads 1/"1"/"true" as boolean true
    private val gsonWithBooleanAdapter by lazy {
        GsonBuilder()
            .registerTypeAdapter(
                Boolean::class.java,
                object : JsonDeserializer<Boolean> {
                    override fun deserialize(
                        json: JsonElement?,
                        typeOfT: Type?,
                        context: JsonDeserializationContext?
                    ): Boolean {
                        // Nulls, objects and arrays all fall back to false instead of throwing.
                        if (json == null || !json.isJsonPrimitive) return false

                        val primitive = json.asJsonPrimitive
                        return when {
                            primitive.isBoolean -> primitive.asBoolean
                            // A number counts as true only when its int value is 1, so 0, 2 and -1
                            // are all false.
                            primitive.isNumber -> primitive.asInt == 1
                            primitive.isString -> primitive.asString == "1" || primitive.asString.equals("true", ignoreCase = true)
                            else -> false
                        }
                    }
                }
            )
            .create()
    }

    val baseUrl: String
        get() {
            checkInitialized()
            return _baseUrl
        }

    val config: Config
        get() {
            checkInitialized()
            // copy() is shallow, so the returned Config shares the same headers map instance as
            // the stored one.
            return globalConfig.copy()
        }

    /**
     * Wraps each file in a ProgressRequestBody and combines their per-file percentages into one
     * overall percentage, weighted by file size.
     */
    fun createProgressFileParts(
        files: List<FileUploadWithProgress>,
        onOverallProgress: (Int) -> Unit
    ): List<MultipartBody.Part> {
        // Example: two files of 300 and 100 bytes give totalBytes 400; the first at 50%
        // contributes 150, so overall is 150*100/400 = 37.
        val totalBytes = files.sumOf { it.file.length() }
        // Keyed by File, so a file listed twice shares one entry here while its length still
        // counts twice in totalBytes.
        val uploadedBytes = mutableMapOf<File, Long>()

        return files.map { fileUpload ->
            uploadedBytes[fileUpload.file] = 0L

            val progressBody = ProgressRequestBody(
                file = fileUpload.file,
                contentType = fileUpload.mimeType
            ) { progress ->
                uploadedBytes[fileUpload.file] = (fileUpload.file.length() * progress / 100)

                val overallUploaded = uploadedBytes.values.sum()
                // With no bytes at all (empty list or empty files), progress reports 100
                // immediately.
                val overallProgress = if (totalBytes > 0) {
                    (overallUploaded * 100 / totalBytes).toInt().coerceIn(0, 100)
                } else 100

                // Runs on whatever thread writes the request body, which for enqueued calls is an
                // OkHttp thread, not the caller's.
                onOverallProgress(overallProgress)
            }

            MultipartBody.Part.createFormData(
                fileUpload.fieldName,
                fileUpload.fileName ?: fileUpload.file.name,
                progressBody
            )
        }
    }

    /**
     * Does nothing on a repeated call unless forceReinitialize is true, so the first base URL and
     * config win.
     */
    @Synchronized
    fun initialize(baseUrl: String, config: Config = Config(), forceReinitialize: Boolean = false) {
        if (!isInitialized || forceReinitialize) {
            _baseUrl = baseUrl
            globalConfig = config
            // Must run before setupRetrofit, which reads both _baseUrl and Post.cookieJar; on a
            // first initialize, reversing the order would hit an uninitialized lateinit property.
            cookieJar = AuthCookieJar(config, baseUrl)
            retrofit = setupRetrofit(config)
            apiService = retrofit.create(ApiService::class.java)
            // Set last, so checkInitialized only passes once the service exists.
            isInitialized = true
        }
    }

    @Synchronized
    fun reinitialize(baseUrl: String, config: Config = Config()) {
        initialize(baseUrl, config, forceReinitialize = true)
    }

    /**
     * Keeps the base URL and the cookie jar instance; only the config, and when needed the client
     * and service, are replaced.
     */
    @Synchronized
    fun updateConfig(config: Config) {
        checkInitialized()

        // A timeout or credentials change rebuilds the client, so whether it carries the cookie
        // jar follows this config.
        val credentialsChanged = config.includeCredentials != globalConfig.includeCredentials
        val needsNewClient = config.timeout != globalConfig.timeout || credentialsChanged
        globalConfig = config

        if (needsNewClient) {
            retrofit = setupRetrofit(config)
            apiService = retrofit.create(ApiService::class.java)
        }

        // Refreshes when credentials are toggled either way, so turning them off clears the auth
        // cookies, and also when tokens are present so new token values replace old cookies.
        if (credentialsChanged || config.includeCredentials || config.authToken != null || config.accessToken != null) {
            cookieJar.refreshCookies(config)
        }
    }

    /**
     * includeCredentials(false) also nulls both tokens, so updateConfig sees a credentials change
     * if they were on, rebuilds the client without the cookie jar and removes the base host's
     * cookies.
     */
    fun disableCredentials() {
        checkInitialized()
        val newConfig = globalConfig.includeCredentials(false)
        updateConfig(newConfig)
    }

    /**
     * Every public request method and the baseUrl/config getters call this first.
     */
    private fun checkInitialized() {
        if (!isInitialized) {
            throw IllegalStateException("Post not initialized. Call Post.initialize() first.")
        }
    }

    /**
     * The same timeout in seconds is applied to connecting, reading and writing.
     */
    private fun setupRetrofit(config: Config): Retrofit {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(config.timeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(config.timeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(config.timeout.toLong(), TimeUnit.SECONDS).apply {
                // The cookie jar is attached only when credentials are on; otherwise no cookies
                // are sent or saved at all.
                if (config.includeCredentials) {
                    cookieJar(Post.cookieJar)
                }
            }.build()

        return Retrofit.Builder()
            .baseUrl(if (_baseUrl.endsWith("/")) _baseUrl else "$_baseUrl/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Reified wrapper that supplies T's class; T must be non-null, and the caller's generic type
     * arguments are lost to erasure.
     */
    inline fun <reified T : Any> postMultipartWithProgress(
        url: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUploadWithProgress> = emptyList(),
        noinline onProgress: (progress: Int) -> Unit,
        callback: PostCallback<T>
    ) {
        postMultipartWithProgress(url, formData, files, T::class.java, onProgress, callback)
    }

    fun <T> postMultipartWithProgress(
        url: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUploadWithProgress> = emptyList(),
        responseType: Class<T>,
        onProgress: (progress: Int) -> Unit,
        callback: PostCallback<T>
    ) {
        checkInitialized()

        val headers = buildMultipartHeaders()
        val textParts = createRequestBodyParts(formData)
        val fileParts = createProgressFileParts(files, onProgress)

        val call = apiService.postMultipartGeneric(url, textParts, fileParts, headers)
        executeCall(call, responseType, callback)
    }

    /**
     * Endpoint variants take a path relative to the base URL rather than a full URL.
     */
    inline fun <reified T : Any> postMultipartToEndpointWithProgress(
        endpoint: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUploadWithProgress> = emptyList(),
        noinline onProgress: (progress: Int) -> Unit,
        callback: PostCallback<T>
    ) {
        postMultipartToEndpointWithProgress(endpoint, formData, files, T::class.java, onProgress, callback)
    }

    fun <T> postMultipartToEndpointWithProgress(
        endpoint: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUploadWithProgress> = emptyList(),
        responseType: Class<T>,
        onProgress: (progress: Int) -> Unit,
        callback: PostCallback<T>
    ) {
        checkInitialized()

        val headers = buildMultipartHeaders()
        val textParts = createRequestBodyParts(formData)
        val fileParts = createProgressFileParts(files, onProgress)
        val cleanEndpoint = if (endpoint.startsWith("/")) endpoint.substring(1) else endpoint

        val call = apiService.postMultipartEndpoint(cleanEndpoint, textParts, fileParts, headers)
        executeCall(call, responseType, callback)
    }

    inline fun <reified T : Any> postMultipart(
        url: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUpload> = emptyList(),
        callback: PostCallback<T>
    ) {
        postMultipart(url, formData, files, T::class.java, callback)
    }

    inline fun <reified T : Any> postMultipartToEndpoint(
        endpoint: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUpload> = emptyList(),
        callback: PostCallback<T>
    ) {
        postMultipartToEndpoint(endpoint, formData, files, T::class.java, callback)
    }

    /**
     * Same flow as the progress variant but with plain file bodies and no progress reporting.
     */
    fun <T> postMultipart(
        url: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUpload> = emptyList(),
        responseType: Class<T>,
        callback: PostCallback<T>
    ) {
        checkInitialized()

        val headers = buildMultipartHeaders()
        val textParts = createRequestBodyParts(formData)
        val fileParts = createFileParts(files)

        val call = apiService.postMultipartGeneric(url, textParts, fileParts, headers)
        executeCall(call, responseType, callback)
    }

    fun <T> postMultipartToEndpoint(
        endpoint: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUpload> = emptyList(),
        responseType: Class<T>,
        callback: PostCallback<T>
    ) {
        checkInitialized()

        val headers = buildMultipartHeaders()
        val textParts = createRequestBodyParts(formData)
        val fileParts = createFileParts(files)

        val cleanEndpoint = if (endpoint.startsWith("/")) endpoint.substring(1) else endpoint
        val call = apiService.postMultipartEndpoint(cleanEndpoint, textParts, fileParts, headers)

        executeCall(call, responseType, callback)
    }

    inline fun <reified T : Any> postMultipartSync(
        url: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUpload> = emptyList()
    ): T? {
        return postMultipartSync(url, formData, files, T::class.java)
    }

    inline fun <reified T : Any> postMultipartToEndpointSync(
        endpoint: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUpload> = emptyList()
    ): T? {
        return postMultipartToEndpointSync(endpoint, formData, files, T::class.java)
    }

    /**
     * Blocks the calling thread in execute(), so on Android it must run off the main thread;
     * network errors propagate as IOException.
     */
    fun <T> postMultipartSync(
        url: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUpload> = emptyList(),
        responseType: Class<T>
    ): T? {
        checkInitialized()

        val headers = buildMultipartHeaders()
        val textParts = createRequestBodyParts(formData)
        val fileParts = createFileParts(files)

        val call = apiService.postMultipartGeneric(url, textParts, fileParts, headers)
        val response = call.execute()

        // A 2xx with an empty or unparseable body returns null, while a non-2xx status throws with
        // the code and the error body text.
        return if (response.isSuccessful) {
            parseResponse(response.body(), responseType)
        } else {
            val errorMessage = response.errorBody()?.string() ?: response.message()
            throw Exception("HTTP ${response.code()}: $errorMessage")
        }
    }

    /**
     * Blocking endpoint form: the same leading-slash stripping as the async version and the same
     * null-or-throw results as postMultipartSync.
     */
    fun <T> postMultipartToEndpointSync(
        endpoint: String,
        formData: Map<String, String> = emptyMap(),
        files: List<FileUpload> = emptyList(),
        responseType: Class<T>
    ): T? {
        checkInitialized()

        val headers = buildMultipartHeaders()
        val textParts = createRequestBodyParts(formData)
        val fileParts = createFileParts(files)
        val cleanEndpoint = if (endpoint.startsWith("/")) endpoint.substring(1) else endpoint

        val call = apiService.postMultipartEndpoint(cleanEndpoint, textParts, fileParts, headers)
        val response = call.execute()

        return if (response.isSuccessful) {
            parseResponse(response.body(), responseType)
        } else {
            val errorMessage = response.errorBody()?.string() ?: response.message()
            throw Exception("HTTP ${response.code()}: $errorMessage")
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <T> parseResponse(body: Any?, responseType: Class<T>): T? {
        // A missing body yields null, which executeCall reports as an error and the sync methods
        // return as is.
        if (body == null) return null

        return try {
            var returnObj: Any? = body

            // When body is already an instance of responseType, such as a String body with String
            // requested, it is returned unchanged.
            if (!responseType.isAssignableFrom(body::class.java)) {
                returnObj = when (responseType) {
                    // Serializes the body back to JSON text.
                    String::class.java -> gson.toJson(body)

                    // Covers both the primitive and boxed Boolean classes; Gson numbers are
                    // Doubles, so 1.0 becomes 1 and maps to true.
                    Boolean::class.java, Boolean::class.javaObjectType ->
                        when (body) {
                            is Boolean -> body
                            is Number -> body.toInt() == 1
                            is String -> body == "1" || body.equals("true", ignoreCase = true)
                            else -> false
                        }

                    else -> {
                        // Round-trips through JSON so a map becomes the target class, and the
                        // boolean adapter lets fields sent as 1 or "true" read as true.
                        val jsonString = gsonWithBooleanAdapter.toJson(body)
                        gsonWithBooleanAdapter.fromJson(jsonString, responseType)
                    }
                }
            }

            // Unchecked cast; a wrong type is only detected where the caller uses the value.
            returnObj as T
        } catch (e: Exception) {
            // Any conversion failure is logged and becomes null instead of an exception.
            Log.e("Parsing Exception: ", e.message.toString())
            null
        }
    }

    inline fun <reified T : Any> post(url: String, body: Any, callback: PostCallback<T>) {
        post(url, body, T::class.java, callback)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> post(url: String, body: Any, responseType: Class<T>, callback: PostCallback<T>) {
        checkInitialized()
        // JSON requests carry Content-Type and Accept for JSON plus the config's headers.
        val headers = buildHeaders()
        val call = apiService.postAsyncGeneric(url, body, headers)
        executeCall(call, responseType, callback)
    }

    inline fun <reified T : Any> postToEndpoint(endpoint: String, body: Any, callback: PostCallback<T>) {
        postToEndpoint(endpoint, body, T::class.java, callback)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> postToEndpoint(endpoint: String, body: Any, responseType: Class<T>, callback: PostCallback<T>) {
        checkInitialized()

        val headers = buildHeaders()
        val cleanEndpoint = if (endpoint.startsWith("/")) endpoint.substring(1) else endpoint
        // encoded = true on the path parameter keeps "/" inside the endpoint unescaped, so "a/b"
        // stays two path segments.
        val call = apiService.postAsyncEndpoint(cleanEndpoint, body, headers)
        executeCall(call, responseType, callback)
    }

    inline fun <reified T : Any> postSync(url: String, body: Any): T? {
        return postSync(url, body, T::class.java)
    }

    inline fun <reified T : Any> postToEndpointSync(endpoint: String, body: Any): T? {
        return postToEndpointSync(endpoint, body, T::class.java)
    }

    /**
     * Blocking JSON post; results match postMultipartSync: null for an empty or unparseable body,
     * an exception for non-2xx.
     */
    fun <T> postSync(url: String, body: Any, responseType: Class<T>): T? {
        checkInitialized()

        val headers = buildHeaders()
        val call = apiService.postAsyncGeneric(url, body, headers)
        val response = call.execute()

        return if (response.isSuccessful) {
            parseResponse(response.body(), responseType)
        } else {
            val errorMessage = response.errorBody()?.string() ?: response.message()
            throw Exception("HTTP ${response.code()}: $errorMessage")
        }
    }

    /**
     * Blocking endpoint form of postSync with the same leading-slash stripping.
     */
    fun <T> postToEndpointSync(endpoint: String, body: Any, responseType: Class<T>): T? {
        checkInitialized()

        val headers = buildHeaders()
        val cleanEndpoint = if (endpoint.startsWith("/")) endpoint.substring(1) else endpoint

        val call = apiService.postAsyncEndpoint(cleanEndpoint, body, headers)
        val response = call.execute()

        return if (response.isSuccessful) {
            parseResponse(response.body(), responseType)
        } else {
            val errorMessage = response.errorBody()?.string() ?: response.message()
            throw Exception("HTTP ${response.code()}: $errorMessage")
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> executeCall(call: Call<Any>, responseType: Class<T>, callback: PostCallback<T>) {
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    // onSuccess also runs inside this try, so an exception thrown by the callback
                    // is reported through onError as a parse failure.
                    try {
                        val parsedResponse = parseResponse(response.body(), responseType)

                        if (parsedResponse != null) {
                            callback.onSuccess(parsedResponse)
                        } else {
                            callback.onError("Response body is null or could not be parsed")
                        }
                    } catch (e: Exception) {
                        callback.onError("Failed to parse response: ${e.message}")
                    }
                } else {
                    // Reading the error body can itself throw, in which case the HTTP status
                    // message is used.
                    val errorMessage = try {
                        response.errorBody()?.string() ?: response.message()
                    } catch (e: Exception) {
                        response.message()
                    }
                    callback.onError("HTTP ${response.code()}: $errorMessage")
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                // Covers transport failures and cancellations before any HTTP status arrives.
                callback.onError("Network error: ${t.message}")
            }
        })
    }

    private fun buildHeaders(): Map<String, String> {
        val headers = mutableMapOf<String, String>()

        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        // Added last, so a config header with the exact same name overrides the default.
        headers.putAll(globalConfig.headers)

        return headers
    }

    /**
     * Leaves out Content-Type so the multipart body sets its own value with the boundary.
     */
    private fun buildMultipartHeaders(): Map<String, String> {
        val headers = mutableMapOf<String, String>()

        headers["Accept"] = "application/json"
        headers.putAll(globalConfig.headers)

        return headers
    }

    /**
     * Each map key becomes one form field name, and each value becomes a text/plain part.
     */
    private fun createRequestBodyParts(formData: Map<String, String>): Map<String, RequestBody> {
        return formData.mapValues { (_, value) ->
            value.toRequestBody("text/plain".toMediaTypeOrNull())
        }
    }

    /**
     * Streams each file as its body; the part's filename falls back to the file's own name.
     */
    private fun createFileParts(files: List<FileUpload>): List<MultipartBody.Part> {
        return files.map { fileUpload ->
            val requestBody = fileUpload.file.asRequestBody(fileUpload.mimeType.toMediaTypeOrNull())
            MultipartBody.Part.createFormData(
                fileUpload.fieldName,
                fileUpload.fileName ?: fileUpload.file.name,
                requestBody
            )
        }
    }

    data class FileUpload(
        val file: File,
        val fieldName: String = "file",
        val mimeType: String = "application/octet-stream",
        val fileName: String? = null
    )

    /**
     * Same fields as FileUpload; the separate type selects the progress-reporting upload path.
     */
    data class FileUploadWithProgress(
        val file: File,
        val fieldName: String = "file",
        val mimeType: String = "application/octet-stream",
        val fileName: String? = null
    )

    /**
     * Streams the file in chunks and reports whole percentages as bytes are written to the sink.
     */
    class ProgressRequestBody(
        private val file: File,
        private val contentType: String,
        private val onProgress: (Int) -> Unit
    ) : RequestBody() {

        companion object {
            private const val DEFAULT_BUFFER_SIZE = 2048
        }

        override fun contentType(): MediaType? = contentType.toMediaTypeOrNull()

        /**
         * Reports the file's current length, which both the Content-Length and the percentages
         * rely on.
         */
        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            val fileSize = contentLength()
            var uploaded = 0L
            var lastProgress = 0

            file.inputStream().use { input ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var read: Int

                while (input.read(buffer).also { read = it } != -1) {
                    uploaded += read
                    sink.write(buffer, 0, read)

                    // Example: a 10,000-byte file after the first 2048-byte chunk gives
                    // 2048*100/10000 = 20.
                    val progress = if (fileSize > 0) {
                        (uploaded * 100 / fileSize).toInt()
                    } else 100

                    // Fires only when the whole percentage changes, so small chunks on a large
                    // file don't repeat a value.
                    if (progress != lastProgress) {
                        lastProgress = progress
                        onProgress(progress)
                    }
                }
            }

            // Makes sure 100 is reported even when the loop never ran, as for an empty file.
            if (lastProgress != 100) {
                onProgress(100)
            }
        }
    }

    data class Config(
        val includeCredentials: Boolean = false,
        var authToken: String? = null,
        var accessToken: String? = null,
        val headers: Map<String, String> = mutableMapOf(),
        val timeout: Int = 30
    ) {
        /**
         * Takes the current tokens from WaveAuth when enabling and clears both when disabling.
         */
        fun includeCredentials(include: Boolean) = copy(
            includeCredentials = include,
            authToken = if (include) waveAuth.authToken else null,
            accessToken = if (include) waveAuth.accessToken else null
        )

        /**
         * Copies the map first, so the original Config's headers stay untouched.
         */
        fun addHeader(key: String, value: String) = copy(headers = headers.toMutableMap().apply {
            put(key, value)
        })

        /**
         * Seconds; setupRetrofit applies it to connect, read and write timeouts.
         */
        fun timeout(seconds: Int) = copy(timeout = seconds)
    }

    /**
     * Returns Call<Any> so one interface serves every response type, with parseResponse doing the
     * typed conversion.
     */
    private interface ApiService {
        @POST("{endpoint}")
        fun postAsyncEndpoint(
            @Path(value = "endpoint", encoded = true) endpoint: String,
            @Body body: Any,
            @HeaderMap headers: Map<String, String>
        ): Call<Any>

        @POST
        fun postAsyncGeneric(
            @Url url: String,
            @Body body: Any,
            @HeaderMap headers: Map<String, String>
        ): Call<Any>

        @Multipart
        @POST("{endpoint}")
        fun postMultipartEndpoint(
            @Path(value = "endpoint", encoded = true) endpoint: String,
            @PartMap textParts: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part files: List<@JvmSuppressWildcards MultipartBody.Part>,
            @HeaderMap headers: Map<String, String>
        ): Call<Any>

        @Multipart
        @POST
        fun postMultipartGeneric(
            @Url url: String,
            @PartMap textParts: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part files: List<@JvmSuppressWildcards MultipartBody.Part>,
            @HeaderMap headers: Map<String, String>
        ): Call<Any>
    }

    /**
     * executeCall calls exactly one of these per request.
     */
    interface PostCallback<T> {
        fun onSuccess(response: T)
        fun onError(error: String)
    }

    /**
     * Stores cookies per host and seeds the base host with auth cookies built from the config.
     */
    private class AuthCookieJar(private var config: Config, private val baseUrl: String) : CookieJar {
        private val cookieStore = mutableMapOf<String, MutableList<Cookie>>()

        init {
            updateAuthCookies()
        }

        /**
         * Replaces the base host's entire cookie list, including cookies saved from responses,
         * with the current auth cookies, or removes it when there are none.
         */
        private fun updateAuthCookies() {
            val domain = extractDomain()
            val authCookies = mutableListOf<Cookie>()

            if (config.includeCredentials) {
                // Setting a domain makes this a domain cookie, which Cookie.matches also accepts
                // for subdomains of the base host.
                config.authToken?.let { token ->
                    authCookies.add(
                        Cookie.Builder()
                            .name("auth_token")
                            .value(token)
                            .domain(domain)
                            .path("/")
                            .build()
                    )
                }

                config.accessToken?.let { token ->
                    authCookies.add(
                        Cookie.Builder()
                            .name("access_t")
                            .value(token)
                            .domain(domain)
                            .path("/")
                            .build()
                    )
                }
            }

            if (authCookies.isNotEmpty()) {
                cookieStore[domain] = authCookies
            } else {
                cookieStore.remove(domain)
            }
        }

        /**
         * An unparseable base URL makes toHttpUrlOrNull return null, so the cookies end up under
         * "localhost".
         */
        private fun extractDomain(): String {
            return try {
                val url = baseUrl.toHttpUrlOrNull()
                url?.host ?: "localhost"
            } catch (e: Exception) {
                "localhost"
            }
        }

        @Synchronized
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            val domain = url.host
            val existingCookies = cookieStore[domain]?.toMutableList() ?: mutableListOf()

            for (newCookie in cookies) {
                // A new cookie replaces any stored cookie with the same name, regardless of path;
                // an already expired one only removes it.
                existingCookies.removeAll { it.name == newCookie.name }
                // Session cookies, which OkHttp gives a far-future expiresAt, are kept.
                if (newCookie.expiresAt > System.currentTimeMillis()) existingCookies.add(newCookie)
            }
            cookieStore[domain] = existingCookies
        }

        @Synchronized
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val result = mutableListOf<Cookie>()
            val domain = url.host

            cookieStore[domain]?.let { result.addAll(it) }

            val baseDomain = extractDomain()
            // For another host, only base-domain cookies that match its domain, path and secure
            // rules are added, e.g. auth cookies on a subdomain of the base host.
            if (domain != baseDomain) {
                cookieStore[baseDomain]?.let { cookies ->
                    result.addAll(cookies.filter { it.matches(url) })
                }
            }

            return result
        }

        /**
         * Shares the jar's lock with save and load, so a request never sees a half-rebuilt list.
         */
        @Synchronized
        fun refreshCookies(newConfig: Config) {
            config = newConfig
            updateAuthCookies()
        }
    }
}
