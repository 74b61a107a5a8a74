/*
 * Runs one HTTP request synchronously over RequestJni. getResponse blocks the calling thread on
 * the callback's semaphore while setup is posted to the engine and then to its executor. There the
 * request is configured from RequestConfig and started under nativeLock. SyncRequestCallback fills
 * the shared SyncHttpResponse and releases the semaphore when headers, an error or an unfollowed
 * redirect arrive. nativeLock guards nativeRequest across setup, release, metric reads and
 * redirect following, and releaseNativeRequest nulls it so later steps see the request as gone.
 */
package com.uc.base.net.unet.impl;

import android.text.TextUtils;

import com.alibaba.mbg.unet.internal.RequestJni;
import com.uc.base.net.unet.Headers;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.RequestConfig;
import com.uc.base.net.unet.RequestContext;
import com.uc.base.net.unet.Response;
import com.uc.base.net.unet.UnetLog;

import java.io.InputStream;
import java.util.List;

public final class SyncHttpRequest extends HttpRequest
{
  RequestCallback callback;
  UnetEngineImpl engine;
  final Object nativeLock = new Object();
  /**
   * This is non-null from getResponse until releaseNativeRequest. Setup and callbacks check it
   * under nativeLock before making native calls.
   */
  volatile RequestJni nativeRequest;
  /**
   * Handle returned by nativeCreateRequestImpl; every later native call on this request passes it.
   */
  long nativeRequestId;
  /**
   * Bits are ORed in from RequestConfig options during setup and sent only if at least one is set.
   */
  private int loadFlags;
  SyncHttpResponse response;
  private UploadDataStream uploadStream;

  public SyncHttpRequest(RequestConfig config, UnetEngineImpl engine)
  {
    super(config);
    this.engine = engine;
    this.response = new SyncHttpResponse();
  }

  @Override
  public final boolean isCanceled()
  {
    return super.isCanceled();
  }

  /**
   * A second call finds nativeRequest null and only logs. Holding nativeLock keeps destruction
   * from overlapping setup, metric reads or redirect following.
   */
  final void releaseNativeRequest(boolean paramBoolean)
  {
    synchronized (this.nativeLock)
    {
      if (this.nativeRequest == null)
        UnetLog.d("new_unet", "releaseNativeRequest already released url:%s", new Object[] { getConfig().urlString() });
      else
      {
        UnetLog.d("new_unet", "releaseNativeRequest url: %s, stack: %s", new Object[] { getConfig().urlString(), new Throwable().getStackTrace() });
        this.nativeRequest.nativeDestroy(this.nativeRequestId, false);
        this.nativeRequest = null;
      }
    }
  }

  private void iterateEngineParams()
  {
    List<Object> params = this.engine.params;
    if ((params != null) && (params.size() != 0))
      for (Object param : params)
      {
      }
  }

 @Override
 public final synchronized Response getResponse() {
  // A request canceled before execution returns at once with an abort error and never creates a
  // native request.
  if (super.isCanceled()) {
   UnetLog.d("new_unet", "execute user canceled url: %s", new Object[] { getConfig().urlString() });
   this.response.error = HttpException.newAbortError("User canceled", new Throwable());
   return this.response;
  }
  // Executing again while a native request still exists throws IllegalStateException.
  if (this.nativeRequest != null)
   throw new IllegalStateException("already enqueue:" + getConfig().urlString());
  setMode(RequestMode.SYNC);
  final SyncRequestCallback callback = new SyncRequestCallback(this.engine.executor, this);
  this.callback = callback;

  // The first acquire takes the permit; the second one blocks until a response is delivered.
  try {
   callback.readLock.acquire();
  } catch (InterruptedException e) {
   e.printStackTrace();
   UnetLog.d("new_unet", "lockRequest error:" + e);
  }
  UnetLog.d("new_unet", "lockRequest success");
  // The request is created before setup is posted, so a releaseNativeRequest that runs before
  // setup leaves it null and setup is skipped.
  this.nativeRequest = new RequestJni(callback);
  this.engine.post(new Runnable() {
   @Override
   public final void run() {
    SyncHttpRequest.this.engine.executor.execute(new Runnable()
    {
     @Override
     public final void run() {
      synchronized (nativeLock) {
       if (nativeRequest == null) {
        UnetLog.d("new_unet", "doRequest ignore, canceled:" + SyncHttpRequest.super.isCanceled());
        return;
       }
       UnetLog.d("new_unet", "UnetHttpRequest doRequest url: %s, isCanceled: %b, tid: %s", new Object[] { getConfig().urlString(), Boolean.valueOf(SyncHttpRequest.super.isCanceled()), Thread.currentThread().getName() });
       NativeEngine nativeEngine = engine.nativeEngine;
       iterateEngineParams();
       // The returned id must be stored before the configuration calls below, because each of them
       // passes it.
       nativeRequestId = nativeRequest.nativeCreateRequestImpl(nativeEngine.nativePointer, getConfig().urlString());
       int connectTimeout = getConfig().mConnectTimeout;
       // Zero or negative timeouts make no timeout call.
       if (connectTimeout > 0) {
        UnetLog.d("new_unet", "configRequest timeout: %d", new Object[] { Integer.valueOf(connectTimeout) });
        nativeRequest.nativeSetConnectTimeoutMS(nativeRequestId, connectTimeout);
       }
       nativeRequest.nativeSetCookieEnable(nativeRequestId, getConfig().enableCookie);
       if (getConfig().mDisableHttp2)
        loadFlags |= 2097152;
       if (getConfig().useCache)
        loadFlags |= 8388608;
       if (getConfig().mIgnoreSSLError)
        loadFlags |= 1048576;
       if (getConfig().mDisableContentMismatchCheck)
        loadFlags |= 4194304;
       if (getConfig().shared)
        loadFlags |= 16777216;
       // Each enabled option sets its own bit; with none enabled, no load-flag call is made.
       if (loadFlags != 0)
        nativeRequest.nativeSetLoadFlagExt(nativeRequestId, loadFlags);
       if (getConfig().useGzip)
        nativeRequest.nativeDisableCache(nativeRequestId);
       if (!TextUtils.isEmpty(getConfig().cookieValue))
        nativeRequest.nativeSetLogTag(nativeRequestId, getConfig().cookieValue);
       RequestConfig config = getConfig();
       // An empty method is written back into the config as GET, so the config itself ends up
       // holding the default.
       if (TextUtils.isEmpty(config.mMethod))
        config.mMethod = "GET";
       String method = config.mMethod;
       if (!TextUtils.isEmpty(method)) {
        nativeRequest.nativeSetHttpMethod(nativeRequestId, method);
        UnetLog.d("new_unet", "doRequest method: %s", new Object[] { method });
       }
       getConfig().headers.forEachHeader(new Headers.HeaderConsumer() {
         @Override
         public final void header(String key, String value) {
          // Only header names are logged; values are masked.
          UnetLog.d("new_unet", "doReqeust header [%s : %s]", new Object[] { key, "***" });
          nativeRequest.nativeAddRequestHeader(nativeRequestId, key, value);
         }
       });
       InputStream uploadInput = getConfig().mUploadStream;
       // The upload stream gets this request's callback, so upload failures reach
       // handleUploadError. It is attached before nativeStart so the body is in place when the
       // request starts.
       if (uploadInput != null) {
        long uploadSize = getConfig().uploadSize;
        SyncHttpRequest.this.uploadStream = new UploadDataStream(new UploadDataProviders.InputStreamProvider(
          uploadInput, uploadSize), SyncHttpRequest.this.engine.executor);
        SyncHttpRequest.this.uploadStream.setCallback(callback, getConfig().urlString());
        SyncHttpRequest.this.uploadStream.attachToRequest(nativeRequestId);
       }
       nativeRequest.nativeStart(nativeRequestId);
      }
     }
    });
   }
  });
  UnetLog.d("new_unet", "HtttRequest execute waitResponse url: %s", new Object[] { getConfig()
    .urlString() });
  try {
   // This blocks until the callback releases the permit. reading is then set, which makes later
   // errors go to the body stream.
   callback.readLock.acquire();
   callback.reading = true;
  } catch (InterruptedException e) {
   UnetLog.d("new_unet", "waitResponse thread interrupted");
   // An interrupt while waiting returns the response with error -1004.
   callback.request.response.error = new HttpException(-1004, "sync request thread abort", new Throwable());
   e.printStackTrace();
  }
  UnetLog.d("new_unet", "HtttRequest execute response returned url: %s", new Object[] { getConfig()
    .urlString() });
  return this.response;
 }

 /**
  * Copies metric strings into the request context under short keys. It is reached from
  * onResponseStart and onRedirectStart on the delivering thread.
  */
 final void fillMetricInfosFromUnet() {
  synchronized (this.nativeLock) {
   if (this.nativeRequest == null) {
    UnetLog.d("UnetHttpRequest", "fillMetricInfosFromUnet alreasdy released");
   } else {
    String[] metrics = this.nativeRequest.nativeGetMetricInfoArray(this.nativeRequestId);
    // Index 13 is the highest one read, so at least 14 entries are required; shorter arrays add
    // nothing.
    if ((metrics != null) && (metrics.length > 13)) {
     RequestContext context = getContext();
     context.add("sbc", metrics[5]);
     context.add("rbc", metrics[6]);
     context.add("ra", metrics[10]);
     context.add("dpt", metrics[0]);
     context.add("ct", metrics[1]);
     context.add("rt", metrics[4]);
     context.add("ccnt", metrics[7]);
     context.add("ls", metrics[8]);
     context.add("le", metrics[9]);
     context.add("lu", metrics[11]);
     context.add("umu", metrics[12]);
     context.add("rp", metrics[13]);
    }
   }
  }
 }
}
