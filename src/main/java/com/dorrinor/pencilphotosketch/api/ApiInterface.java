/*
 * Declares one form-encoded POST to getGridBannderAddApi, resolved against ApiClient's base URL,
 * that sends token and app_Id and parses the reply as GridAdModel.
 */
package com.dorrinor.pencilphotosketch.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("getGridBannderAddApi")
    Call<GridAdModel> getGridAd(@Field("token") String token,
                                @Field("app_Id") String app_Id);
}
