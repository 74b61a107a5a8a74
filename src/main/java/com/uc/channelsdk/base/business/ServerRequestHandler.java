/*
 * Runs AbsServerRequest objects on a private executor and reports each outcome through the
 * request's onResult. Each request moves from body building to RemoteInterface.sendRequest to
 * parsing on a worker thread. Every exit path ends in exactly one deliverResult call, which hands
 * the callback to ThreadManager instead of running it on the worker.
 */
package com.uc.channelsdk.base.business;

import com.uc.channelsdk.base.net.RemoteInterface;
import com.uc.channelsdk.base.net.ServerResponse;
import com.uc.channelsdk.base.thread.ThreadManager;
import com.uc.channelsdk.base.util.Logger;
import com.uc.channelsdk.base.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 请求执行类,统一处理回调
 */
public class ServerRequestHandler {

    public static final int TYPE_UNLIMITED = 0;

    public static final int TYPE_SINGLE_TASK = 1;

    /**
     * 网络请求失败
     */
    public static final int NET_WORK_ERROR = 1;
    /**
     * 解析数据失败
     */
    public static final int PARSE_ERROR = 2;
    /**
     * 成功返回数据
     */
    public static final int SUCCESS = 0;

    public static final int COLLECT_DEVICE_INFO_ERROR = 3;

    private ExecutorService executor;

    /**
     * TYPE_UNLIMITED gives a cached pool in which submitted requests run concurrently;
     * TYPE_SINGLE_TASK gives one thread that runs them one at a time in submit order.
     */
    public ServerRequestHandler(int type) {
        if (type == TYPE_UNLIMITED) {
            executor = Executors.newCachedThreadPool();
        } else if (type == TYPE_SINGLE_TASK) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void submit(final AbsServerRequest serverRequest) {
        if (serverRequest == null) {
            return;
        }
        // Runs synchronously on the caller's thread before queuing, so any state it sets is in
        // place before the worker builds the body.
        serverRequest.prepareRequestData();

        executor.submit(new Runnable() {
            @Override
            public void run() {
                Logger.d("ChannelSDK", "server request url " + serverRequest.getRealUrl());
                String requestJsonString = serverRequest.buildRequestBody();
                // An empty body is reported as COLLECT_DEVICE_INFO_ERROR and no network call is
                // made.
                if (StringUtils.isEmpty(requestJsonString)) {
                    deliverResult(serverRequest, null, COLLECT_DEVICE_INFO_ERROR);
                    Logger.e("ChannelSDK", "server request json string is empty");
                    return;
                }
                Logger.d("ChannelSDK", "server request body \n" + requestJsonString);
                ServerResponse response = RemoteInterface.sendRequest(serverRequest.buildServerRequest(requestJsonString));
                if (response == null) {
                    deliverResult(serverRequest, null, NET_WORK_ERROR);
                    return;
                }
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    String responseString = response.getContents();
                    Logger.d("ChannelSDK", "server response content \n" + responseString);
                    Object result = serverRequest.parseResponseString(responseString);
                    if (result == null) {
                        Logger.e("ChannelSDK", "http request error : PARSE_ERROR ");
                        deliverResult(serverRequest, null, PARSE_ERROR);
                    } else {
                        Logger.d("ChannelSDK", "parse response data success");
                        deliverResult(serverRequest, result, SUCCESS);
                    }
                } else {
                    Logger.e("ChannelSDK", "http request error : NET_WORK_ERROR ");
                    // For a non-200 status the HTTP code itself becomes the error code, so a 404
                    // reaches onResult as errorCode 404, alongside the SDK's own codes 0 to 3.
                    deliverResult(serverRequest, null, response.getStatusCode());
                }
            }
        });
    }

    void deliverResult(final AbsServerRequest request, final Object result, final int errorCode) {
        // Posts to ThreadManager with id 2 rather than calling onResult on the worker thread, so
        // callbacks run wherever that id dispatches.
        ThreadManager.post(2, new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                request.onResult(result, errorCode);
            }
        });
    }
}
