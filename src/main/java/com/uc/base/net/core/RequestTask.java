/*
 * Runs one request through send, decode, parse, process and notify stages, each of which can run
 * on its own executor. addObserver registers a callback and hands the task to the RequestPolicy,
 * whose enqueue calls send. performRequest then builds a client through the ClientFactory, and
 * results arrive through the ResponseListener methods. onData decodes and parses on the reporting
 * thread, then processes on parseExecutor. Results and errors reach observers on callbackExecutor,
 * or inline when it is null. The task leaves the policy through cancel on success and through
 * finish on every error.
 */
package com.uc.base.net.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class RequestTask<N, R> implements ResponseListener {
    /**
     * Filled by copying the builder's list, so later changes to that list do not affect it;
     * addObserver appends here.
     */
    private final List<ResultObserver<R>> observers = new ArrayList<>();
    private final String url;
    private final String mMethod;
    private final byte[] body;
    final ProgressListener<R> progressListener;
    /**
     * Compared in equals, so tasks with equal tags count as the same request in the policy's
     * pending list.
     */
    Object mTag;

    private final ClientFactory clientFactory;
    private final ResponseParser<N> parser;
    private final Converter<N, R> processor;
    /**
     * The same list instance as the builder's, handed unchanged to every observer callback; may be
     * null.
     */
    private List<Object> params;

    private final Executor requestExecutor;
    private final Executor parseExecutor;
    private Executor callbackExecutor;

    private final RequestPolicy policy;

    private Decoder decoder;

    private final BodyEncoder bodyEncoder;

    RequestTask(
            String url,
            String method, byte[] body, List<Object> params,
            ClientFactory clientFactory, Executor requestExecutor,
            ResponseParser<N> parser,
            Executor parseExecutor,
            Converter<N, R> processor,
            Executor callbackExecutor,
            ProgressListener<R> progressListener,
            List<ResultObserver<R>> observers,
            Object tag,
            RequestPolicy policy,
            Decoder decoder,
            BodyEncoder bodyEncoder
    ) {
        this.url = url;
        this.mMethod = method;
        this.body = body;
        this.params = params;

        this.clientFactory = clientFactory;
        this.requestExecutor = requestExecutor;

        this.parser = parser;
        this.parseExecutor = parseExecutor;
        this.processor = processor;
        this.callbackExecutor = callbackExecutor;
        this.progressListener = progressListener;
        this.bodyEncoder = bodyEncoder;

        if (observers != null) {
            this.observers.addAll(observers);
        }

        mTag = tag;
        this.policy = policy;
        this.decoder = decoder;
    }

    /**
     * Throws before enqueueing if parser or policy is missing. Each call enqueues again, but
     * DefaultRequestPolicy ignores the repeat while this task, or one with an equal tag, is
     * pending, so the observer is only added to the list.
     */
    public final void addObserver(ResultObserver<R> observer) {
        if (parser == null) {
            throw new RuntimeException("net parser is null");
        }

        if (policy == null) {
            throw new RuntimeException("request policy is null");
        }

        this.observers.add(observer);
        policy.enqueue(this);
    }

    public final void send() {
        // addObserver adds before enqueueing, so a send reached through it never finds the list
        // empty.
        if (observers.isEmpty()) {
            throw new RuntimeException("Observer list is empty");
        }

        // Without an executor, the client is created and sent on the calling thread.
        if (requestExecutor == null) {
            performRequest();
        } else {
            requestExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    performRequest();
                }
            });
        }
    }

    void performRequest() {
        if (clientFactory == null) {
            throw new RuntimeException("client factory is null");
        }

        // The factory receives this task, which implements ResponseListener.
        RequestClient client = clientFactory.createClient(this);
        client.setUrl(url);
        client.setMethod(mMethod);

        // The tag is sent as its toString value; a null tag leaves the client's tag unset.
        if (mTag != null) {
            client.setTag(mTag.toString());
        }

        // Null or empty bodies are skipped, so the encoder is never called with zero bytes.
        if (body != null && body.length > 0) {
            byte[] bodyCopy = body;
            if (bodyEncoder != null) {
                bodyCopy = bodyEncoder.convert(body);
            }
            client.setBody(bodyCopy);
        }

        client.send();
        // The start notification is posted after client.send returns, not before.
        notifyStarted();
    }

    private N parseBody(byte[] body) {
        // Default for a parser that returns null without throwing; errorMsg then reads
        // "java.lang.Exception: Parse result is null!".
        Exception exception = new Exception("Parse result is null!");
        N parsedBody = null;
        try {
            parsedBody = parser.convert(body);
        } catch (Exception e) {
            exception = e;
        }
        // A null result, whether thrown or returned, becomes PARSE_ERROR, and onData stops when it
        // sees null.
        if (parsedBody == null) {
            ErrorResponse errorResponse = new ErrorResponse(ErrorResponse.ErrorType.PARSE_ERROR);
            errorResponse.errorMsg = exception.toString();
            deliverError(errorResponse);
        }
        return parsedBody;
    }

    void processResult(final N data) {
        // Same pattern as parseBody: a processor that returns null or throws yields PROCESS_ERROR,
        // and deliverError has already removed the task, hence the early return.
        Exception exception = new Exception("Process result is null!");
        R result = null;
        try {
            result = processor.convert(data);
        } catch (Exception e) {
            exception = e;
        }

        if (result == null) {
            ErrorResponse errorResponse = new ErrorResponse(ErrorResponse.ErrorType.PROCESS_ERROR);
            errorResponse.errorMsg = exception.toString();
            deliverError(errorResponse);
            return;
        }

        final R finalResult = result;
        if (callbackExecutor == null) {
            notifySuccess(finalResult);
        } else {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    notifySuccess(finalResult);
                }
            });
        }

        // Removes the task right after the success is handed off, possibly before observers run on
        // callbackExecutor.
        policy.cancel(RequestTask.this);
    }

    private void notifyStarted() {
        if (progressListener == null) {
            return;
        }

        // Nothing is posted when there is no callback executor.
        if (callbackExecutor != null) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // ProgressListener 没有声明回调方法
                    ProgressListener<R> listener = progressListener;
                    Object tag = mTag;
                }
            });
        }
    }

    private void deliverError(final ErrorResponse response) {
        if (callbackExecutor == null) {
            notifyError(response);
        } else {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    notifyError(response);
                }
            });
        }
        // Runs after the error is delivered or queued, so the task leaves the policy even while
        // notification is still pending.
        policy.finish(RequestTask.this);

    }

    void notifyError(ErrorResponse errorResponse) {
        // Every observer receives the same ErrorResponse object and params list.
        for (ResultObserver<R> observer : observers) {
            observer.onError(errorResponse, params);
        }
    }

    void notifySuccess(R finalResult) {
        for (ResultObserver<R> observer : observers) {
            observer.onSuccess(finalResult, params);
        }
    }

    @Override
    public final void onError(int statusCode, String description) {
        ErrorResponse response = new ErrorResponse(ErrorResponse.ErrorType.HTTP_ERROR);
        response.statusCode = statusCode;
        response.errorMsg = description;

        deliverError(response);
    }

    @Override
    public final void onData(byte[] data,int tProgress) {
        // A non-positive tProgress counts as empty even when data is present; for example,
        // onData(bytes, 0) yields EMPTY_ERROR.
        if (data == null || tProgress <= 0) {
            ErrorResponse errorResponse = new ErrorResponse(ErrorResponse.ErrorType.EMPTY_ERROR);
            errorResponse.errorMsg = "Response is empty!";
            deliverError(errorResponse);
            return;
        }

        // decodeBody has already reported DECODE_ERROR when it returns null, so just stop.
        data = decodeBody(data,tProgress);
        if (data == null) {
            return;
        }

        // Parsing runs on the thread that called onData; only processing moves to parseExecutor.
        final N parsedBody = parseBody(data);
        if (parsedBody == null) {
            return;
        }

        if (parseExecutor == null) {
            processResult(parsedBody);
        } else {
            parseExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    processResult(parsedBody);
                }
            });
        }
    }

    private byte[] decodeBody(byte[] data,int tProgress) {
        // When a decoder is set, its read() output replaces the received bytes; the data passes
        // through unchanged only when there is no decoder.
        if (decoder == null) {
            return data;
        }
        // Message for a decoder that returns null without throwing.
        Exception exception = new Exception("decode failed!");
        try {
            data = decoder.read();
        } catch (Exception e) {
            exception = e;
            data = null;
        }
        if (data == null) {
            ErrorResponse errorResponse = new ErrorResponse(ErrorResponse.ErrorType.DECODE_ERROR);
            errorResponse.errorMsg = exception.toString();
            deliverError(errorResponse);
        }

        return data;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof RequestTask)) {
            return false;
        }

        RequestTask task = (RequestTask)object;
        return mTag != null && task.mTag != null && mTag.equals(task.mTag);
    }

    @Override
    public void onProgress(int progress) {
        // Posts only when both a listener and a callback executor are set.
        if (progressListener != null && callbackExecutor != null) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // ProgressListener 没有声明回调方法
                    ProgressListener<R> listener = progressListener;
                }
            });
        }
    }
}
