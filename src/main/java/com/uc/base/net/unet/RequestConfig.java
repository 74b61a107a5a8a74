/*
 * Plain holder for every per-request setting, filled through RequestConfigBuilder. The builder
 * carries defaults and copies each of its fields into a new config in buildConfig. It forwards
 * createRequest and getResponse to an EngineSource that a subclass registers with setSource.
 */
package com.uc.base.net.unet;

import android.os.Handler;

import java.io.InputStream;

public final class RequestConfig {
    Handler mCallbackHandler;
    /**
     * 是否在请求被取消时回调Handler，默认为true
     */
    boolean mCallbackWhenCancel;


    HostPort proxy;
    int mReadTimeout;
    public int mConnectTimeout;
    public boolean useCache;
    /**
     * Starts at -1, but buildConfig overwrites it with the builder's uploadSize, which starts at
     * 0, so built configs hold 0 unless it is set.
     */
    public long uploadSize = -1;
    public Headers headers;
    public boolean enableCookie;
    public String cookieValue;
    public boolean useGzip;
    public boolean shared;

    public String mMethod;

    public boolean mDisableHttp2;
    public boolean mDisableContentMismatchCheck;
    public InputStream mUploadStream;
    public boolean mIgnoreSSLError;
    Url url;
    public boolean mFollowRedirect;


    public final String urlString() {
        // A missing Url yields an empty string rather than null.
        return url == null ? "" : url.toString();
    }

    public RequestConfig() {

    }

    public static class RequestConfigBuilder {
        private boolean disableHttp2;
        private boolean disableContentMismatchCheck;
        private boolean ignoreSSLError;
        public InputStream upStream;
        public Url url;
        private HostPort proxy;
        private int readTimeout;
        private int connectTimeout;
        private boolean followRedirect;
        private boolean useCache;
        private boolean callbackWhenCancel;
        private boolean enableCookie;
        private String cookieValue;
        private boolean useGzip;
        private boolean shared;
        public long uploadSize;
        public String method = "GET";
        public Headers headers;
        private Handler callbackHandler;
        private EngineSource source;

        public RequestConfigBuilder() {
            // Defaults: GET method, redirects followed, callback on cancel, gzip on, cookies off,
            // not shared, and an empty header list.
            headers = new Headers();
            followRedirect = true;
            callbackWhenCancel = true;
            enableCookie = false;
            useGzip = true;
            shared = false;
        }

        final void setSource(EngineSource source) {
            this.source = source;
        }

        public interface EngineSource {
            HttpRequest createRequest();
            Response getResponse();
        }

        public final RequestConfig buildConfig() {
            RequestConfig config = new RequestConfig();
            config.url = url;
            config.mMethod = method;
            config.mUploadStream = upStream;
            config.uploadSize = uploadSize;
            config.mReadTimeout = readTimeout;
            config.mConnectTimeout = connectTimeout;
            config.mDisableContentMismatchCheck = disableContentMismatchCheck;
            config.mDisableHttp2 = disableHttp2;
            config.mIgnoreSSLError = ignoreSSLError;
            // The Headers object is shared with the builder, so headers added later through the
            // builder also appear in configs already built.
            config.headers = headers;
            config.mFollowRedirect = followRedirect;
            config.proxy = proxy;
            config.mCallbackHandler = callbackHandler;
            config.mCallbackWhenCancel = callbackWhenCancel;
            config.enableCookie = enableCookie;
            config.cookieValue = cookieValue;
            config.useCache = useCache;
            config.useGzip = useGzip;
            config.shared = shared;
            return config;
        }

        public HttpRequest createRequest() {
            // source is null unless setSource was called, so a plain RequestConfigBuilder throws
            // NullPointerException here and in getResponse.
            return source.createRequest();
        }

        public Response getResponse() {
            return source.getResponse();
        }

    }


}
