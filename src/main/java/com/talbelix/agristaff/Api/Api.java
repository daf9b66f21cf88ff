/*
 * Declares the two Retrofit GET calls. Both send the token as a query parameter, and notifications
 * are fetched page by page through an offset.
 */
package com.talbelix.agristaff.Api;

import com.talbelix.agristaff.ModelClasses.NotificationModel;
import com.talbelix.agristaff.ModelClasses.RecordModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {

    @GET("get_all_record")
    Call<List<RecordModel>> get_all_record(@Query("token") String token);

    @GET("get_notification")
    Call<List<NotificationModel>> get_notification(@Query("token") String token, @Query("offset") int offset);
}
