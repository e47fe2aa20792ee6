/*
 * Retrofit declaration of one form-encoded POST to the XP endpoint, sending four string fields and
 * expecting a LevelResponse body.
 */
package com.cyvilix.mangawave.services;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LevelApi {
    @FormUrlEncoded
    @POST("androidV8/hanout/xp/xp_api.php")
    Call<LevelResponse> updateLevel(
            @Field("user") String userId,
            @Field("apiKeyGen") String apiKeyGen,
            @Field("action") String action,
            @Field("amount") String amount
    );
}
