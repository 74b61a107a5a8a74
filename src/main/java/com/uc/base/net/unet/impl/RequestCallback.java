/*
 * Receives request events through RequestJni.a_2 and UploadDataStream.Callback, logs most of them
 * with the current thread's name, and re-posts each one to the HandlerExecutor. There the
 * subclass's matching handle* method or onRequestCanceled runs. Response-start and redirect events
 * first call onResponseStart or onRedirectStart directly on the delivering thread, so a subclass
 * can act before the executor runs. The on* entry points are final, which fixes this dispatch
 * order, and subclasses supply only the abstract hooks.
 */
package com.uc.base.net.unet.impl;

import com.alibaba.mbg.unet.internal.RequestJni;
import com.uc.base.net.unet.UnetLog;

import java.nio.ByteBuffer;

public abstract class RequestCallback
  implements RequestJni.a_2, UploadDataStream.Callback
{
  /**
   * Every handle* callback and onRequestCanceled is run through this executor rather than on the
   * thread that delivered the event.
   */
  protected HandlerExecutor executor;
  /**
   * One task object is reused for every read, so no object is allocated per chunk; each
   * onReadCompleted overwrites its fields before posting it.
   */
  private ReadCompletedTask readTask = new ReadCompletedTask();

  public RequestCallback(HandlerExecutor executor)
  {
    this.executor = executor;
  }

  private static void logEvent(String event)
  {
    UnetLog.d("new_unet", "%s, tid: %s.", new Object[] { event, Thread.currentThread().getName() });
  }

  @Override
  public final void onCanceled()
  {
    logEvent("onCanceled");
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        RequestCallback.this.onRequestCanceled();
      }
    });
  }

  @Override
  public final void onError(final int errorCode, int internalCode, final String message, final long receivedBytes)
  {
    logEvent("onError");
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        RequestCallback.this.handleError(errorCode, message, receivedBytes);
      }
    });
  }

  @Override
  public final void onReadCompleted(ByteBuffer buffer, int bytesRead, int position, int limit, long receivedBytes)
  {
    ReadCompletedTask task = this.readTask;
    task.byteBuffer = buffer;
    task.bytesRead = bytesRead;
    task.position = position;
    task.limit = limit;
    // receivedByteCount is stored, but ReadCompletedTask.run does not pass it on to
    // handleReadCompleted.
    task.receivedByteCount = receivedBytes;
    this.executor.execute(task);
  }

  @Override
  public final void onRedirectReceived(final String newUrl, final int statusCode, final String statusText, final String[] headers, final boolean keepAlive, final String protocol, final String contentType, long receivedBytes)
  {
    logEvent("onRedirect");
    // This runs synchronously before the redirect is posted; SyncRequestCallback uses this moment
    // to copy metrics while the request is current.
    onRedirectStart();
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        RequestCallback.this.handleRedirect(newUrl, statusCode, statusText, headers, keepAlive, protocol, contentType);
      }
    });
  }

  public abstract void handleError(int errorCode, String message, long receivedBytes);

  public abstract void handleReadCompleted(ByteBuffer buffer, int bytesRead, int position, int limit);

  public abstract void handleRedirect(String newUrl, int statusCode, String statusText, String[] headers, boolean keepAlive, String protocol, String contentType);

  public abstract void handleResponseStarted(int statusCode, String statusText, String[] headers, boolean keepAlive, String protocol, String contentType);

  public abstract void handleSucceeded(long receivedBytes);

  public abstract void handleUploadError(Throwable error);

  @Override
  public final void onResponseStarted(final int statusCode, final String statusText, final String[] headers, final boolean keepAlive, final String protocol, final String contentType)
  {
    logEvent("onRespStart");
    onResponseStart();
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        RequestCallback.this.handleResponseStarted(statusCode, statusText, headers, keepAlive, protocol, contentType);
      }
    });
  }

  @Override
  public final void onSucceeded(final long receivedBytes)
  {
    logEvent("onSuccessed");
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        RequestCallback.this.handleSucceeded(receivedBytes);
      }
    });
  }

  @Override
  public final void onUploadError(final Throwable error)
  {
    logEvent("onCanceled");
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        RequestCallback.this.handleUploadError(error);
      }
    });
  }

  public abstract void onRedirectStart();

  public abstract void onRequestCanceled();

  public abstract void onResponseStart();

  /**
   * Posted by onReadCompleted; run forwards whatever field values were last written.
   */
  final class ReadCompletedTask implements Runnable
  {
    public ByteBuffer byteBuffer;
    int bytesRead;
    int position;
    int limit;
    long receivedByteCount;

    private ReadCompletedTask()
    {
    }

    @Override
    public final void run()
    {
      RequestCallback.this.handleReadCompleted(this.byteBuffer, this.bytesRead, this.position, this.limit);
    }
  }
}
