/*
 * Declares the Retrofit endpoints for admin work uploads and edits. The multipart methods take the
 * target as a @Url argument, so the caller picks the endpoint, while the form and JSON posts use
 * fixed paths resolved against the Retrofit base URL.
 */
package com.cyvilix.mangawave.ui.admins;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ApiService {
        // Update files in an existing project
        @Multipart
        @POST
        Call<ResponseBody> updateFiles(@Url String url,
                                       @PartMap Map<String, RequestBody> workData,
                                       @Part List<MultipartBody.Part> files);

    @Multipart
    @POST
    Call<ResponseBody> uploadZipFile(
            @Url String url,
            @PartMap Map<String, RequestBody> data, // For other form fields
            @Part MultipartBody.Part zipFile       // For the ZIP file
    );

    /**
     * Same signature as updateFiles; the two differ only by the URL each caller passes.
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadFiles(@Url String url,
                                   @PartMap Map<String, RequestBody> workData,
                                   @Part List<MultipartBody.Part> files);

    @FormUrlEncoded
    @POST("androidV8/hanout/uploadWorkImage.php")
    static Call<ResponseBody> uploadImage(@Field("image") String base64Image){
        return null;
    }

    /**
     * The response must be a JSON array of strings, or the call fails when Gson converts it.
     */
    @GET("androidV8/hanout/selectOne.php")
    Call<List<String>> getWorkNames();

    /**
     * The map is sent as a JSON object through the Gson converter, not as form fields.
     */
    @POST("androidV8/hanout/ratingInsert.php")
    Call<ResponseBody> ratingInsert(@Body Map<String, String> workInfo);

    /**
     * Each map entry becomes one form field; Retrofit rejects a null key or value.
     */
    @FormUrlEncoded
    @POST("wapi/hanout/v1/series/characters/add")
    Call<ResponseBody> addCharacter(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("androidV8/hanout/teams/addChapter.php")
    Call<ResponseBody> addChapter(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("wapi/hanout/v1/series/create")
    Call<ResponseBody> addWork(@FieldMap Map<String, String> params);
}
