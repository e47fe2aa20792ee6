/*
 * Provides one lazily created Retrofit instance for the app, aimed at a fixed base URL and using
 * Gson to convert JSON bodies. getClient attaches an OkHttp client with 60-minute connect, read
 * and write timeouts, connection retry, a pool of up to five idle connections kept five minutes,
 * and an interceptor that logs each request and response to standard output. getRetrofitInstance
 * builds one with Retrofit's default client instead. Both fill the same static field, so whichever
 * runs first fixes the configuration that every later caller of either method receives.
 */
package com.cyvilix.mangawave.ui.admins;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    // Define the base URL for your API
    private static final String BASE_URL = "https://manga-api.example/";
    /**
     * Shared cache for both factory methods; null until the first call builds it.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient(String uploadUrl) {
        if (retrofit == null) {
            // Set up OkHttpClient with timeout, retry, and logging
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.MINUTES)
                    .readTimeout(60, TimeUnit.MINUTES)
                    .writeTimeout(60, TimeUnit.MINUTES)
                    .retryOnConnectionFailure(true)
                    .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                    .addInterceptor(new Interceptor() {
                        @NonNull
                        @Override
                        public Response intercept(@NonNull Chain chain) throws IOException {
                            Request request = chain.request();

                            // Elapsed time is nanoseconds divided by 1e6, so 2,500,000 ns is
                            // logged as 2.5ms.
                            long t1 = System.nanoTime();

                            PrintStream out = System.out;
                            // For an interceptor added with addInterceptor, OkHttp supplies no
                            // connection, so this prints null.
                            out.println(String.format("Sending request %s on %s%n%s",
                                    request.url(), chain.connection(), request.headers()));

                            // Proceed with the request
                            Response response = chain.proceed(request);

                            long t2 = System.nanoTime();

                            System.out.println(String.format("Received response for %s in %.1fms%n%s",
                                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

                            return response;
                        }
                    })
                    .build();

            // Build the Retrofit instance
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)  // Set the base URL for all API requests
                    .addConverterFactory(GsonConverterFactory.create())  // Use Gson for JSON parsing
                    .build();
        }
        return retrofit;
    }
}
