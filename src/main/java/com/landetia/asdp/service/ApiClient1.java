/*
 * Creates a Retrofit proxy of ApiInterface against BASE_URL1 that stamps a bearer token and a
 * device-describing User-Agent on every request. getClient1 reads the session once, when it is
 * called. If someone is logged in, it encrypts the member id with Crypt.encryptString and captures
 * it in the interceptor. A proxy made before login keeps sending an empty bearer value, so callers
 * need a new client after the session changes.
 */
package com.landetia.asdp.service;

import android.content.Context;

import com.landetia.asdp.db.SessionManager;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient1 {

    public static final String BASE_URL1 = Config.BASE_URL1;
    private static Context ctx;
    /**
     * Replaced on every getClient1 call by a manager built from the passed context, and read only
     * within that call.
     */
    private static SessionManager sessionManager;

    public static ApiInterface getClient1(Context context) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        sessionManager = new SessionManager(context);

        // Stays empty when nobody is logged in, so the Authorization header becomes just "Bearer "
        // with nothing after it.
        String encripted="";
        if (sessionManager.isLoggedIn()) {
            encripted = Crypt.encryptString("" + sessionManager.getId());
        }

            String versionRelease = String.valueOf(android.os.Build.VERSION.SDK_INT);
            String codeName = android.os.Build.VERSION.CODENAME;
            String actualDeviceName = android.os.Build.MANUFACTURER;
            String actualModelName = android.os.Build.MODEL;
            String actualProductName = android.os.Build.DEVICE;
            // Example: SDK 30 on a release build gives a string like "Android30
            // REL-maker-model-device".
            String Useragent= "Android" + versionRelease + " " + codeName + "-" +actualDeviceName + "-" +
                    actualModelName + "-" + actualProductName;


        try{

            // Copied into a final local because the anonymous interceptor can only capture
            // effectively final variables, and encripted is reassigned above.
            final String finalEncripted = encripted;
            httpClient.addInterceptor(new Interceptor() {
            @Override
                public Response intercept(Chain chain) throws IOException
                {
                    Request original = chain.request();

                    // header() replaces any header of the same name already on the request. A
                    // fresh random UUID is appended each time, so the User-Agent differs from one
                    // request to the next.
                    Request.Builder requestBuilder = original.newBuilder()
                            .header("Authorization", "Bearer "+ finalEncripted)
                            .header("ContentType", "application/X-Access-Token")
                            .header("User-Agent", "OkHTTP 2.0 2.3.3 " + Useragent + " " + UUID.randomUUID())
                            .method(original.method(), original.body());
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });

            // The 30-second read and connect limits apply to every call made through this proxy.
            OkHttpClient client = httpClient
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL1)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();


            return retrofit.create(ApiInterface.class);

        }catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
