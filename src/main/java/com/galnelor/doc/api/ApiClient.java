/*
 * Builds the Retrofit ApiService once, on first use, and returns that same instance afterwards.
 * The method is synchronized, so two threads calling it at the same time cannot build two clients.
 */
package com.galnelor.doc.api;

import com.galnelor.doc.common.MyApplication;
import com.galnelor.doc.manager.AccountManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one ApiService: JSON through Gson, the stored token in the header token, answers
 * delivered on the main thread.
 */
public class ApiClient {

    private static ApiService sApi;

    public static synchronized ApiService getApi() {
        if (sApi == null) {
            // The token is read on every request, not when the client is built, so a new login or
            // logout takes effect without rebuilding. A null token sends no header at all.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                String token = AccountManager.getInstance().getToken();
                if (token != null) {
                    request.header("token", token);
                }
                return chain.proceed(request.build());
            }).build();
            sApi = new Retrofit.Builder()
                    .baseUrl(ApiService.BASE_URL)
                    .client(client)
                    .callbackExecutor(command -> MyApplication.getMyAppHandler().post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return sApi;
    }
}
