/*
 * A network-only resource for one push. The constructor captures every argument, and createCall
 * turns them into a Retrofit Call through the service's PushApi. The caller observes the result
 * via getLiveData.
 */
package com.uc.platform.sample.toolbox.rmb.a;

import com.uc.platform.framework.net.resource.NetworkOnlyResource;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public final class PushResource extends NetworkOnlyResource<Object> {

    final PushService service;
    final String sign;
    final long timestamp;
    final String channelId;
    final String bizId;
    final PushRequest request;

    public PushResource(
            PushService service,
            String sign,
            long timestamp,
            String channelId,
            String bizId,
            PushRequest request) {
        this.service = service;
        this.sign = sign;
        this.timestamp = timestamp;
        this.channelId = channelId;
        this.bizId = bizId;
        this.request = request;
    }

    /**
     * The sign and timestamp are passed unchanged, so they stay the pair that was signed.
     */
    @NotNull
    @Override
    public final Call<Object> createCall() {
        return service.api.sendPush(sign,timestamp,channelId,bizId,request);
    }
}
