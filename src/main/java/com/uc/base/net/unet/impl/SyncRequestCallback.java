package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.ResponseBody;
import com.uc.base.net.unet.UnetLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Drives a blocking SyncHttpRequest: the first response, error or redirect releases readLock to
 * wake the thread waiting in getResponse.
 */
public final class SyncRequestCallback extends RequestCallback
{
  Runnable timeoutTask;
  SyncHttpRequest request;
  /**
   * One permit. getResponse takes it first, then blocks on a second acquire until notifyResponse
   * releases it.
   */
  final Semaphore readLock = new Semaphore(1);
  ResponseStream responseBody;
  /**
   * Set by getResponse once it wakes; from then on errors go to the body stream instead of waking
   * the waiter again.
   */
  boolean reading = false;

  public SyncRequestCallback(HandlerExecutor executor, SyncHttpRequest paramSyncHttpRequest)
  {
    super(executor);
    this.request = paramSyncHttpRequest;
  }

  private void abortRead(HttpException paramHttpException)
  {
    this.request.response.error = paramHttpException;
    ResponseStream localResponseStream = this.responseBody;
    if (localResponseStream != null)
      localResponseStream.setError(paramHttpException);
    this.request.releaseNativeRequest(false);
  }

  private void notifyResponse(HttpException paramHttpException)
  {
    // A null argument keeps any error already recorded.
    if (paramHttpException != null)
      this.request.response.error = paramHttpException;
    UnetLog.d("new_unet", "SyncHandler notifyResponse");
    List<Object> localList = this.request.engine.params;
    if ((localList != null) && (localList.size() != 0))
    {
      for (Object localObject : localList)
      {
      }
    }
    // Released only after the response fields are written; the Semaphore release/acquire pair
    // makes those writes visible to the woken thread.
    this.readLock.release();
  }

  final void cancelTimeout()
  {
    if (this.timeoutTask != null)
    {
      HandlerExecutor localExecutor = this.executor;
      Runnable localRunnable = this.timeoutTask;
      // Without a handler nothing was posted, so there is nothing to remove.
      if (localExecutor.mHandler != null)
        localExecutor.mHandler.removeCallbacks(localRunnable);
      this.timeoutTask = null;
    }
  }

  @Override
  public final void handleError(int paramInt, String paramString, long paramLong)
  {
    UnetLog.e("new_unet", "Sync handleError code: %d, message: %s, receivedBytes: %d url: %s", new Object[] { Integer.valueOf(paramInt), paramString, Long.valueOf(paramLong), this.request.config.urlString() });
    synchronized (this)
    {
      // Once the caller is reading the body, the error is delivered through the stream, not by a
      // second notifyResponse.
      if ((this.reading) && (this.responseBody != null))
      {
        UnetLog.e("new_unet", "sync handleError reading code:" + paramInt);
        abortRead(new HttpException(paramInt, paramString, new Throwable()));
        return;
      }
      notifyResponse(new HttpException(paramInt, paramString, new Throwable()));
      this.request.releaseNativeRequest(false);
    }
  }

  @Override
  public final void handleReadCompleted(ByteBuffer paramByteBuffer, int paramInt1, int paramInt2, int paramInt3)
  {
    // The buffer must still have the position and limit it had when the read was issued. With
    // position 0 and 512 bytes read, position becomes 512 and flip gives position 0, limit 512.
    // Any change aborts the read with -1001.
    if ((paramByteBuffer.position() == paramInt2) && (paramByteBuffer.limit() == paramInt3))
    {
      ((Buffer) paramByteBuffer).position(paramInt1 + paramInt2);
      ((Buffer) paramByteBuffer).flip();
      this.responseBody.onBytesRead(paramInt1);
      return;
    }
    abortRead(new HttpException(-1001, "sync read, buffer modified", new Throwable()));
  }

  @Override
  public final void handleRedirect(String paramString1, int paramInt, String paramString2, String[] paramArrayOfString, boolean paramBoolean, String paramString3, String paramString4)
  {
    this.request.response.mRedirectUrl = paramString1;
    if (this.request.config.mFollowRedirect)
    {
      UnetLog.d("new_unet", "Sync handleRedirect auto follow, redirectTo: %s, code: %d, original:", new Object[] { paramString1, Integer.valueOf(paramInt), this.request.config.urlString() });
      SyncHttpRequest localSyncHttpRequest = this.request;
      synchronized (localSyncHttpRequest.nativeLock)
      {
        // If the native request is already released, the redirect is dropped and the waiter is not
        // notified here.
        if (localSyncHttpRequest.nativeRequest != null)
          localSyncHttpRequest.nativeRequest.nativeFollowDeferredRedirect(localSyncHttpRequest.nativeRequestId);
        return;
      }
    }
    UnetLog.d("new_unet", "Sync handleRedirect abort, autoFollow disabled, redirectTo: %s, code: %d, original:", new Object[] { paramString1, Integer.valueOf(paramInt), this.request.config.urlString() });
    // With auto-follow off, the redirect response itself is returned to the caller.
    this.request.response.mStatusCode = paramInt;
    this.request.response.mStatusLine = paramString2;
    ResponseBody.parseHeaders(paramArrayOfString, this.request.response);
    this.request.response.mProtocol = paramString3;
    this.request.response.contentType = paramString4;
    this.request.response.keepAlive = paramBoolean;
    this.request.releaseNativeRequest(false);
    notifyResponse(null);
  }

  @Override
  public final void handleResponseStarted(int paramInt, String paramString1, String[] paramArrayOfString, boolean paramBoolean, String paramString2, String paramString3)
  {
    UnetLog.d("new_unet", "Sync handleResponseStarted code: %d statusText: %s wasCached: %b negotiatedProtocol: %s, proxy: %s tid: %s", new Object[] { Integer.valueOf(paramInt), paramString1, Boolean.valueOf(paramBoolean), paramString2, paramString3, Thread.currentThread().getName() });
    this.request.response.mStatusCode = paramInt;
    this.request.response.mStatusLine = paramString1;
    ResponseBody.parseHeaders(paramArrayOfString, this.request.response);
    this.request.response.mProtocol = paramString2;
    this.request.response.contentType = paramString3;
    this.request.response.keepAlive = paramBoolean;
    UnetLog.d("new_unet", "Sync Response Headers: %s", new Object[] { this.request.response.headers.toString() });
    // The body stream is set before notifyResponse so the woken caller finds response.body in
    // place.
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
    HandlerExecutor localExecutor = this.executor;
    Runnable localRunnable = this.timeoutTask;
    localExecutor.ensureHandler();
    // 180000 ms is three minutes; the task does nothing if reading has started by then.
    localExecutor.mHandler.postDelayed(localRunnable, 180000L);
  }

  @Override
  public final void handleSucceeded(long paramLong)
  {
    UnetLog.d("new_unet", "Sync handleSucceeded received: %d url: %s", new Object[] { Long.valueOf(paramLong), this.request.config.urlString() });
    // -1 marks the end of the stream for the body.
    this.responseBody.onBytesRead(-1);
  }

  @Override
  public final void handleUploadError(Throwable paramThrowable)
  {
    UnetLog.e("new_unet", "Sync upload failed: %s, detail: %s", new Object[] { this.request.config.urlString(), paramThrowable });
    notifyResponse(new HttpException(-1003, "upload error", paramThrowable));
  }

  @Override
  public final void onRedirectStart()
  {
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
