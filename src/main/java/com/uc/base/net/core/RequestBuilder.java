/*
 * Collects the settings for one request and turns them into a RequestTask. Setters return the
 * builder for chaining. build assembles the final URL with buildUrl and passes every collected
 * value to the task constructor, including the shared policy, observers, decoder and encoder.
 * Fields that are not set stay null; RequestTask checks parser, policy and client factory only
 * when the task is used.
 */
package com.uc.base.net.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class RequestBuilder<N, R> {
    //用于存储参数,应用在回调中
    private List<Object> params;
    public String url;
    private StringBuilder query;
    private BodyEncoder bodyEncoder;

    private ClientFactory clientFactory;
    private String mMethod;
    public byte[] body;

    private Executor requestExecutor;
    private ResponseParser<N> parser;
    private Executor parseExecutor;
    private Converter<N, R> processor;
    private Executor callbackExecutor;
    private List<ResultObserver<R>> observers;
    private Object mTag;
    private ProgressListener<R> progressListener;

    private Decoder decoder = null;

    /**
     * Static and mutable; each builder created afterwards starts with whatever instance it holds,
     * so tasks from separate builders share one pending list by default.
     */
    public static RequestPolicy defaultPolicy = new DefaultRequestPolicy();

    private RequestPolicy policy = defaultPolicy;

    /**
     * 根据用户配置信息，构建并返回RequestTask实例
     */
    public final RequestTask<N, R> build() {
        RequestTask task = new RequestTask<>(buildUrl(), mMethod, body, params,
                clientFactory, requestExecutor, parser,
                parseExecutor, processor, callbackExecutor, progressListener,
                observers,
                mTag,
                policy,
                decoder,
                bodyEncoder);
        return task;
    }

    public String buildUrl() {
        StringBuilder builder = new StringBuilder(32);

        //base url
        builder.append(url);
        //如果不是以"?"结尾,则添加之
        if (!url.endsWith("?")) {
            builder.append("?");
        }

        //query
        if (query != null) {
            String queryStr = query.toString();
            // A leading ampersand is dropped so the URL never contains "?&".
            builder.append(queryStr.startsWith("&") ? queryStr.substring(1) : queryStr);
        }
        return builder.toString();
    }

    public final RequestBuilder<N, R> setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 添加回调时使用的参数
     */
    public final RequestBuilder<N, R> addParam(Object... args) {
        // The list is created lazily; a call with no arguments still creates it empty, so
        // observers get an empty list instead of null.
        if (this.params == null) {
            params = new ArrayList<>();
        }
        for (int i = 0; i < args.length; i++) {
            Object param = args[i];
            params.add(param);
        }
        return this;
    }

    public final RequestBuilder<N, R> setMethod(String method) {
        this.mMethod = method;
        return this;
    }

    public final RequestBuilder<N, R> setClientFactory(ClientFactory factory) {
        this.clientFactory = factory;
        return this;
    }

    public final RequestBuilder<N, R> setRequestExecutor(Executor executor) {
        this.requestExecutor = executor;
        return this;
    }

    public final RequestBuilder<N, R> setParser(ResponseParser<N> parser) {
        this.parser = parser;
        return this;
    }

    public final RequestBuilder<N, R> setProcessor(Converter<N, R> converter) {
        this.processor = converter;
        return this;
    }

    public final RequestBuilder<N, R> setCallbackExecutor(Executor executor) {
        this.callbackExecutor = executor;
        return this;
    }
}
