package com.uc.base.net.unet.impl;

import com.alibaba.mbg.unet.internal.RequestJni;
import com.uc.base.net.unet.UnetLog;

import java.nio.ByteBuffer;

/**
 * Receives native request events and hands each to the executor, so the handle* methods run there
 * rather than on the thread that reported the event.
 */
public abstract class RequestCallback
  implements RequestJni.a_2, UploadDataStream.Callback
{
  protected HandlerExecutor executor;
  /**
   * One task object is reused for every read: onReadCompleted overwrites its fields before
   * posting. This relies on at most one read being outstanding at a time; a second read before the
   * first task runs would replace its values.
   */
  private ReadCompletedTask readTask = new ReadCompletedTask();

  public RequestCallback(HandlerExecutor paramExecutor)
  {
    this.executor = paramExecutor;
  }

  private static void logEvent(String paramString)
  {
    UnetLog.d("new_unet", "%s, tid: %s.", new Object[] { paramString, Thread.currentThread().getName() });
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
  public final void onError(final int paramInt1, int paramInt2, final String paramString, final long paramLong)
  {
    logEvent("onError");
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        RequestCallback.this.handleError(paramInt1, paramString, paramLong);
      }
    });
  }

  @Override
  public final void onReadCompleted(ByteBuffer paramByteBuffer, int paramInt1, int paramInt2, int paramInt3, long paramLong)
  {
    ReadCompletedTask localReadCompletedTask = this.readTask;
    localReadCompletedTask.byteBuffer = paramByteBuffer;
    localReadCompletedTask.bytesRead = paramInt1;
    localReadCompletedTask.position = paramInt2;
    localReadCompletedTask.limit = paramInt3;
    // Stored, but handleReadCompleted is not given this count.
    localReadCompletedTask.receivedByteCount = paramLong;
    this.executor.execute(localReadCompletedTask);
  }

  @Override
  public final void onRedirectReceived(final String paramString1, final int paramInt1, final String paramString2, final String[] paramArrayOfString, final boolean paramBoolean, final String paramString3, final String paramString4, long paramLong)
  {
    logEvent("onRedirect");
    // onRedirectStart runs on the calling thread before the handler is posted, so it sees the
    // native request as it is at redirect time.
    onRedirectStart();
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        RequestCallback.this.handleRedirect(paramString1, paramInt1, paramString2, paramArrayOfString, paramBoolean, paramString3, paramString4);
      }
    });
  }

  public abstract void handleError(int paramInt, String paramString, long paramLong);

  public abstract void handleReadCompleted(ByteBuffer paramByteBuffer, int paramInt1, int paramInt2, int paramInt3);

  public abstract void handleRedirect(String paramString1, int paramInt, String paramString2, String[] paramArrayOfString, boolean paramBoolean, String paramString3, String paramString4);

  public abstract void handleResponseStarted(int paramInt, String paramString1, String[] paramArrayOfString, boolean paramBoolean, String paramString2, String paramString3);

  public abstract void handleSucceeded(long paramLong);

  public abstract void handleUploadError(Throwable paramThrowable);

  @Override
  public final void onResponseStarted(final int paramInt, final String paramString1, final String[] paramArrayOfString, final boolean paramBoolean, final String paramString2, final String paramString3)
  {
    logEvent("onRespStart");
    // Runs synchronously for the same reason as onRedirectStart, before the posted handler.
    onResponseStart();
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        RequestCallback.this.handleResponseStarted(paramInt, paramString1, paramArrayOfString, paramBoolean, paramString2, paramString3);
      }
    });
  }

  @Override
  public final void onSucceeded(final long paramLong)
  {
    logEvent("onSuccessed");
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        RequestCallback.this.handleSucceeded(paramLong);
      }
    });
  }

  @Override
  public final void onUploadError(final Throwable paramThrowable)
  {
    logEvent("onCanceled");
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        RequestCallback.this.handleUploadError(paramThrowable);
      }
    });
  }

  public abstract void onRedirectStart();

  public abstract void onRequestCanceled();

  public abstract void onResponseStart();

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
