/*
 * Retrofit endpoint for the push call. It POSTs to api/v2/push relative to the base URL, sends
 * sign, timestamp, channel_id and biz_id as query parameters, and sends the request as the JSON
 * body.
 */
package com.uc.platform.sample.toolbox.rmb.a;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PushApi {
    @POST("api/v2/push")
    Call<Object> sendPush(@Query("sign") String sign,
                                     @Query("timestamp") long timestamp,
                                     @Query("channel_id") String channelId,
                                     @Query("biz_id") String bizId,
                                     @Body PushRequest request);
}
