/*
 * Builds one Retrofit on the first call, using Config.BASE_URL, Gson conversion, and 30-second
 * read and connect timeouts. Each later call reuses it to create an ApiInterface proxy.
 */
package com.landetia.asdp.service;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = Config.BASE_URL;
    private static Retrofit retrofit = null;

    public static ApiInterface getClient(Context context) {
        // The context argument plays no part in building the client.
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        // A new proxy is made on every call, and all of them share the cached Retrofit.
        return retrofit.create(ApiInterface.class);
    }
}
