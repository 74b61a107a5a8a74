/*
 * Turns executor-side request events into a blocking result for SyncHttpRequest. readLock starts
 * with one permit that getResponse takes first, so its second acquire waits until notifyResponse
 * releases a permit. That happens after response headers, an error before reading, an unfollowed
 * redirect or an upload failure. Once headers arrive, a ResponseStream becomes the response body,
 * and reads, completion and later errors are pushed into that stream. A delayed task releases the
 * request if the body is never read.
 */
package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.ResponseBody;
import com.uc.base.net.unet.UnetLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Semaphore;

public final class SyncRequestCallback extends RequestCallback
{
  Runnable timeoutTask;
  SyncHttpRequest request;
  final Semaphore readLock = new Semaphore(1);
  ResponseStream responseBody;
  /**
   * getResponse sets this after its wait returns; with a body present, it sends handleError to
   * abortRead instead of notifyResponse.
   */
  boolean reading = false;

  public SyncRequestCallback(HandlerExecutor executor, SyncHttpRequest request)
  {
    super(executor);
    this.request = request;
  }

  /**
   * Records the error on the response and, if one exists, on the body stream, then destroys the
   * native request; readLock is not released here.
   */
  private void abortRead(HttpException error)
  {
    this.request.response.error = error;
    ResponseStream stream = this.responseBody;
    if (stream != null)
      stream.setError(error);
    this.request.releaseNativeRequest(false);
  }

  private void notifyResponse(HttpException error)
  {
    if (error != null)
      this.request.response.error = error;
    UnetLog.d("new_unet", "SyncHandler notifyResponse");
    List<Object> params = this.request.engine.params;
    if ((params != null) && (params.size() != 0))
    {
      for (Object param : params)
      {
      }
    }
    // Releasing the permit wakes the thread blocked in getResponse.
    this.readLock.release();
  }

  /**
   * Removes the pending not-read timeout from the handler, if one was scheduled, and clears the
   * field.
   */
  final void cancelTimeout()
  {
    if (this.timeoutTask != null)
    {
      Runnable task = this.timeoutTask;
      if (this.executor.mHandler != null)
        this.executor.mHandler.removeCallbacks(task);
      this.timeoutTask = null;
    }
  }

  @Override
  public final void handleError(int errorCode, String message, long receivedBytes)
  {
    UnetLog.e("new_unet", "Sync handleError code: %d, message: %s, receivedBytes: %d url: %s", new Object[] { Integer.valueOf(errorCode), message, Long.valueOf(receivedBytes), this.request.config.urlString() });
    // Before reading starts, the waiting caller is woken with the error and the native request is
    // released; once reading has started, the error goes into the stream instead.
    synchronized (this)
    {
      if ((this.reading) && (this.responseBody != null))
      {
        UnetLog.e("new_unet", "sync handleError reading code:" + errorCode);
        abortRead(new HttpException(errorCode, message, new Throwable()));
        return;
      }
      notifyResponse(new HttpException(errorCode, message, new Throwable()));
      this.request.releaseNativeRequest(false);
    }
  }

  @Override
  public final void handleReadCompleted(ByteBuffer buffer, int bytesRead, int position, int limit)
  {
    // The read is accepted only if the buffer's position and limit are unchanged since the read
    // was issued. Example: position 0, limit 8192 and 100 bytes read set position 100; flip then
    // makes limit 100 and position 0 for the stream to consume.
    if ((buffer.position() == position) && (buffer.limit() == limit))
    {
      ((Buffer) buffer).position(bytesRead + position);
      ((Buffer) buffer).flip();
      this.responseBody.onBytesRead(bytesRead);
      return;
    }
    // A buffer whose position or limit has changed aborts the read with code -1001.
    abortRead(new HttpException(-1001, "sync read, buffer modified", new Throwable()));
  }

  @Override
  public final void handleRedirect(String newUrl, int statusCode, String statusText, String[] headers, boolean keepAlive, String protocol, String contentType)
  {
    this.request.response.mRedirectUrl = newUrl;
    // With auto-follow, the deferred redirect is resumed only if the request was not released
    // meanwhile, and the caller stays blocked.
    if (this.request.config.mFollowRedirect)
    {
      UnetLog.d("new_unet", "Sync handleRedirect auto follow, redirectTo: %s, code: %d, original:", new Object[] { newUrl, Integer.valueOf(statusCode), this.request.config.urlString() });
      synchronized (this.request.nativeLock)
      {
        if (this.request.nativeRequest != null)
          this.request.nativeRequest.nativeFollowDeferredRedirect(this.request.nativeRequestId);
        return;
      }
    }
    UnetLog.d("new_unet", "Sync handleRedirect abort, autoFollow disabled, redirectTo: %s, code: %d, original:", new Object[] { newUrl, Integer.valueOf(statusCode), this.request.config.urlString() });
    // Without auto-follow, the redirect response becomes the result, with headers but no body. The
    // native request is released before the caller is woken.
    this.request.response.mStatusCode = statusCode;
    this.request.response.mStatusLine = statusText;
    ResponseBody.parseHeaders(headers, this.request.response);
    this.request.response.mProtocol = protocol;
    this.request.response.contentType = contentType;
    this.request.response.keepAlive = keepAlive;
    this.request.releaseNativeRequest(false);
    notifyResponse(null);
  }

  @Override
  public final void handleResponseStarted(int statusCode, String statusText, String[] headers, boolean keepAlive, String protocol, String contentType)
  {
    UnetLog.d("new_unet", "Sync handleResponseStarted code: %d statusText: %s wasCached: %b negotiatedProtocol: %s, proxy: %s tid: %s", new Object[] { Integer.valueOf(statusCode), statusText, Boolean.valueOf(keepAlive), protocol, contentType, Thread.currentThread().getName() });
    this.request.response.mStatusCode = statusCode;
    this.request.response.mStatusLine = statusText;
    ResponseBody.parseHeaders(headers, this.request.response);
    this.request.response.mProtocol = protocol;
    this.request.response.contentType = contentType;
    this.request.response.keepAlive = keepAlive;
    UnetLog.d("new_unet", "Sync Response Headers: %s", new Object[] { this.request.response.headers.toString() });
    // The body stream must exist before notifyResponse wakes the caller, who may start reading at
    // once.
    this.responseBody = new ResponseStream(this.request);
    this.request.response.body = new ResponseBody(this.responseBody);
    notifyResponse(null);
    // Closes the request if the caller never starts reading the body.
    this.timeoutTask = new Runnable()
    {
      @Override
      public final void run()
      {
        if (SyncRequestCallback.this.responseBody.readStarted)
          return;
        UnetLog.e("new_unet", "stream is not read after timeout, close, url: %s", new Object[] { SyncRequestCallback.this.request.config.urlString() });
        SyncRequestCallback.this.request.response.error = new HttpException(-1005, "sync stream not read, close", new Throwable());
        SyncRequestCallback.this.request.releaseNativeRequest(false);
      }
    };
    Runnable task = this.timeoutTask;
    this.executor.ensureHandler();
    // The task fires after 180000 ms (three minutes). If readStarted is still false, the response
    // gets error -1005 and the native request is released.
    this.executor.mHandler.postDelayed(task, 180000L);
  }

  @Override
  public final void handleSucceeded(long receivedBytes)
  {
    UnetLog.d("new_unet", "Sync handleSucceeded received: %d url: %s", new Object[] { Long.valueOf(receivedBytes), this.request.config.urlString() });
    // -1 tells the stream the body has ended; this relies on handleResponseStarted having created
    // responseBody.
    this.responseBody.onBytesRead(-1);
  }

  @Override
  public final void handleUploadError(Throwable error)
  {
    UnetLog.e("new_unet", "Sync upload failed: %s, detail: %s", new Object[] { this.request.config.urlString(), error });
    notifyResponse(new HttpException(-1003, "upload error", error));
  }

  @Override
  public final void onRedirectStart()
  {
    // This runs before the redirect is posted to the executor, so metrics are read while the
    // native request is still current.
    this.request.fillMetricInfosFromUnet();
  }

  @Override
  public final void onRequestCanceled()
  {
    UnetLog.d("new_unet", "Sync handleCancel url: %s", new Object[] { this.request.config.urlString() });
    abortRead(HttpException.newAbortError("user canceled", new Throwable()));
  }

  @Override
  public final void onResponseStart()
  {
    this.request.fillMetricInfosFromUnet();
  }
}
