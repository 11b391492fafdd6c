/*
 * Creates Retrofit proxies of ApiInterface against BASE_URL2 that add headers taken from
 * EncryptionApi to every request. getClients and getClient2 have the same body. Each call builds a
 * fresh OkHttpClient and Retrofit and caches nothing. The header values are read inside the
 * interceptor, so they are computed again for each request sent rather than once per client.
 */
package com.landetia.asdp.service;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient2 {

    public static final String BASE_URL2 = Config.BASE_URL2;
    private static Retrofit retrofit = null;

    public static ApiInterface getClients() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        try{

            // The interceptor runs for every request, so EncryptionApi.crypt() is called again per
            // request, and token_time is read at send time.
            httpClient.addInterceptor(new Interceptor() {
                @Override public Response intercept(Chain chain) throws IOException
                {
                    Request original = chain.request();

                    // Header names come from Config: the key goes under Referer, the crypt()
                    // result under X-Authorization-Token, and token_time under
                    // X-Authorization-Time. Java evaluates the chained arguments in order, so
                    // crypt() runs before token_time is read.
                    Request.Builder requestBuilder = original.newBuilder()
                            .header(Config.PARAM_HEADER, EncryptionApi.SCREET_KEY)
                            .header(Config.PARAM_HEADER_TOKEN, EncryptionApi.crypt())
                            .header(Config.PARAM_HEADER_TIME, EncryptionApi.token_time)
                            .header("User-Agent", "Dalvik/1.6.0 (Linux; U; Android 4.0.2; sdk Build/ICS_MR0")
                            .method(original.method(), original.body());
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });

            OkHttpClient client = httpClient
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();

                // Retrofit rejects a base URL that does not end in "/". Config.BASE_URL2 ends with
                // one, so the relative paths in ApiInterface append after "ticket/".
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL2)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();


            return retrofit.create(ApiInterface.class);

        }catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Same construction as getClients, producing an independent client with identical headers and
     * timeouts.
     */
    public static ApiInterface getClient2() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        try{

            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException
                {
                    Request original = chain.request();

                    Request.Builder requestBuilder = original.newBuilder()
                            .header(Config.PARAM_HEADER, EncryptionApi.SCREET_KEY)
                            .header(Config.PARAM_HEADER_TOKEN, EncryptionApi.crypt())
                            .header(Config.PARAM_HEADER_TIME, EncryptionApi.token_time)
                            .header("User-Agent", "Dalvik/1.6.0 (Linux; U; Android 4.0.2; sdk Build/ICS_MR0")
                            .method(original.method(), original.body());
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });

            OkHttpClient client = httpClient
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL2)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();


            return retrofit.create(ApiInterface.class);

        }catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
