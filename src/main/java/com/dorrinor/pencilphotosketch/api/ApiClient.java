/*
 * Lazily builds one Retrofit instance on the first getClient call, using BaseUrl and a lenient
 * Gson converter. Every later call returns that cached instance.
 */
package com.dorrinor.pencilphotosketch.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
   static Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Read only when the instance is first built; changing it afterwards does not affect the
     * cached client.
     */
    public static String BaseUrl = "https://sketchapps.example/api/ApiFile/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(BaseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
