/*
 * Builds the Retrofit PushApi used for pushes. The base URL comes from RmbEnvironment, whose
 * trailing "/" Retrofit requires. NetworkManager must already have a context, or construction
 * fails. The OkHttp client is kept in NetworkManager.sHttpClient and shared with any other code
 * that reads that field. fastjson converts the request and response bodies.
 */
package com.uc.platform.sample.toolbox.rmb.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.uc.platform.framework.net.NetworkManager;
import com.uc.platform.sample.toolbox.rmb.RmbEnvironment;

public final class RmbNetwork  {

    public PushService pushService;

    public RmbNetwork() {
        String baseUrl = RmbEnvironment.getBaseUrl();

        // Checked because the HTTP cache directory is taken from this context.
        if (NetworkManager.sContext == null) {
            throw new RuntimeException("call setContext first");
        }
        // The shared HTTP client is built once and reused afterwards
        if (NetworkManager.sHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level logs full request and response bodies, including the sign query value.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Connect, write and read timeouts are 5 seconds each, failed connections are retried,
            // and responses are cached in "app_cache" under the cache dir with a 10 MiB cap
            // (10485760 bytes).
            NetworkManager.sHttpClient = builder.addInterceptor(interceptor)
                    .connectTimeout(5L, TimeUnit.SECONDS)
                    .writeTimeout(5L, TimeUnit.SECONDS)
                    .readTimeout(5L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .cache(new Cache(new File(NetworkManager.sContext.getCacheDir(), "app_cache"),
                            10485760L))
                    .build();
        }
        OkHttpClient httpClient = NetworkManager.sHttpClient;

        PushApi api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                // Results reach the resource's LiveData on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(PushApi.class);

        pushService = new PushService(api);
    }
}
