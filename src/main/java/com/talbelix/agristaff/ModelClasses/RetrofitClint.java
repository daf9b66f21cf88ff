/*
 * Builds one Retrofit client and its Api proxy lazily, inside getInstance. getApi only returns the
 * proxy, so it is null until getInstance has run once. Replies are posted to a Handler on the main
 * looper, so callbacks run on the UI thread.
 */
package com.talbelix.agristaff.ModelClasses;

import android.os.Handler;
import android.os.Looper;

import com.talbelix.agristaff.Api.Api;
import com.talbelix.agristaff.Api.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client, built on Constants.BASE_URL. Callbacks run on the main thread.
 */
public class RetrofitClint {
    private static RetrofitClint instance;
    private static Api api;

    private RetrofitClint() {
        // The base URL comes from Constants, which fixed it when that class first loaded.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        api = retrofit.create(Api.class);
    }

    public static synchronized RetrofitClint getInstance() {
        if (instance == null) {
            instance = new RetrofitClint();
        }
        return instance;
    }

    public static Api getApi() {
        return api;
    }
}
