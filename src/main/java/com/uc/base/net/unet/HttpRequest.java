/*
 * Base for engine-specific requests, holding their config, cancel flag, context and sync/async
 * mode; subclasses supply the response. The nested builder inherits all config settings and
 * registers itself as the EngineSource, so the base builder's createRequest and getResponse reach
 * its overrides. createRequest builds a fresh config, takes the current engine when none is set,
 * and lets that engine create the request.
 */
package com.uc.base.net.unet;

import androidx.annotation.NonNull;

import com.uc.base.net.unet.impl.UnetEngineProvider;

public abstract class HttpRequest {
    public RequestConfig config;
    Interceptor interceptor;
    public abstract Response getResponse();
    /**
     * Volatile, so isCanceled sees a change made on another thread.
     */
    private volatile boolean mIsCanceled;

    @NonNull
    private RequestContext context = new RequestContext();
    private RequestMode mode = RequestMode.ASYNC;

    public HttpRequest(RequestConfig config) {
        this.config = config;
    }

    public enum RequestMode {
        SYNC,
        ASYNC
    }


    public final RequestConfig getConfig() {
        return config;
    }

    public boolean isCanceled() {
        return mIsCanceled;
    }

    @NonNull
    public final RequestContext getContext() {
        return context;
    }

    public final void setMode(RequestMode mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public String toString() {
        return String.valueOf(hashCode());
    }


    public static final class HttpRequestBuilder extends RequestConfig.RequestConfigBuilder
            implements RequestConfig.RequestConfigBuilder.EngineSource {
        private Interceptor interceptor;
        private HttpRequest request;
        private UnetEngine engine;

        public HttpRequestBuilder() {
            setSource(this);
        }

        @Override
        public final HttpRequest createRequest() {
            RequestConfig config = buildConfig();
            if (engine == null) {
                // Falls back to the provider singleton's current engine, which is then kept for
                // later createRequest calls.
                engine = UnetEngineProvider.SingletonHolder.INSTANCE.currentEngine();
            }

            if (engine == null) {
                throw new IllegalStateException("Engine null, init first");
            }
            HttpRequest request = engine.createRequest(config);
            // Each call builds a new config and request and replaces the stored request.
            request.interceptor = interceptor;
            this.request = request;
            return request;
        }

        @Override
        public final Response getResponse() {
            // Creates the request on first use and reuses it afterwards, so repeated getResponse
            // calls go to one request.
            if (request == null) {
                createRequest();
            }
            return request.getResponse();
        }

    }

}
