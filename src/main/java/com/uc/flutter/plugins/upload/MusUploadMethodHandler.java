/*
 * Runs batch media uploads requested from Dart and streams their progress back over a per-task
 * event channel. An "addTask" call wraps each path in a MusUploadBean, opens an EventChannel named
 * after the task id, queues an UploadRunnable on the ThreadUtils executor and records it in
 * taskMap. Upload callbacks are reposted through mHandler and emit mediaProgressUpdate,
 * mediaComplete and mediaFaild events, counting items down until checkTaskComplete emits
 * taskComplete and drops the task. "cancelTask" removes the runnable from the map and the pool
 * queue and cancels its task. The static registrar must be set before addTask, since its messenger
 * backs the event channel.
 */
package com.uc.flutter.plugins.upload;

import android.os.Handler;

import com.uc.musuploader.MusUploaderHolder;
import com.uc.musuploader.upload.BatchUploadTask;
import com.uc.musuploader.upload.UploadListener;
import com.uc.musuploader.upload.UploadRunnable;
import com.uc.musuploader.upload.bean.MusUploadBean;
import com.uc.musuploader.util.ThreadUtils;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MusUploadMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * Must be assigned before any addTask call; while it is null, registrar.messenger() throws
     * NullPointerException.
     */
    public static PluginRegistry.Registrar registrar;
    /**
     * Built with no Looper argument, so it binds to the looper of the thread constructing this
     * handler; the upload callbacks post their work here, so sink calls and the countdown run on
     * that thread rather than the upload thread.
     */
    Handler mHandler = new Handler();
    /**
     * Tasks keyed by the Dart task id; a repeated id overwrites the earlier entry, and cancelTask
     * then reaches only the newer runnable.
     */
    private Map<String, UploadRunnable> taskMap = new HashMap<>();

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall.method.equals("addTask")) {
            String taskId = (String) methodCall.argument("taskId");
            final List mediaPaths = (List) methodCall.argument("mediaPaths");
            String bizId = (String) methodCall.argument("bizId");
            // mediaType 1 marks every bean as video and any other value as image; a missing
            // mediaType throws on unboxing.
            final int mediaType = ((Integer) methodCall.argument("mediaType")).intValue();
            final List beans = new ArrayList();
            // Seeds the listener's countdown; because checkTaskComplete runs only after a
            // decrement, an empty path list never produces taskComplete.
            final int size = mediaPaths.size();
            Iterator it = mediaPaths.iterator();
            while (it.hasNext()) {
                MusUploadBean bean = MusUploadBean.obtainDefault(bizId, (String) it.next());
                bean.setMimeType(mediaType == 1 ? "video" : "image");
                beans.add(bean);
            }
            // The channel name ends with the task id, so Dart listens on one channel per task,
            // e.g. task "t1" gives "ump.flutter.io/mus_uploader/events_t1".
            final UploadEventStreamHandler streamHandler = new UploadEventStreamHandler(taskId);
            BinaryMessenger messenger = registrar.messenger();
            new EventChannel(messenger, streamHandler.channelName).setStreamHandler(streamHandler);
            MusUploaderHolder.getInstance();
            UploadListener uploadListener = new UploadListener() {
                // Media items not yet reported as completed or failed
                int remainingCount = size;

                @Override
                public final void onProgress(int batchIndex, final int index, final long currentSize, final long totalSize) {
                    MusUploadMethodHandler.this.mHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                                try {
                                    // An index outside beans throws here, and a null eventSink
                                    // (before Dart listens) throws below; the catch swallows both,
                                    // so that progress update is lost.
                                    MusUploadBean musUploadBean = (MusUploadBean) beans.get(index);
                                    if (musUploadBean != null) {
                                        Map event = new HashMap();
                                        event.put("event", "mediaProgressUpdate");
                                        Map data = new HashMap();
                                        data.put("mediaPath", musUploadBean.getPath());
                                        data.put("index", index);
                                        // Truncated percentage, e.g. 512 of 2048 bytes gives 25; a
                                        // totalSize of 0 yields NaN or infinity, which the int
                                        // cast turns into 0 or Integer.MAX_VALUE.
                                        data.put("progress", (int) ((((double) currentSize) / ((double) totalSize)) * 100.0d));
                                        event.put("data", data);
                                        streamHandler.eventSink.success(event);
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                        }
                    });
                }

                @Override
                public final void onSuccess(final List<MusUploadBean> list) {
                    if (list != null) {
                        MusUploadMethodHandler.this.mHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                for (MusUploadBean musUploadBean : list) {
                                    Map event = new HashMap();
                                    event.put("event", "mediaComplete");
                                    Map data = new HashMap();
                                    // A null bean still sends a mediaComplete event with empty
                                    // data and still counts down.
                                    if (musUploadBean != null) {
                                        String objectId;
                                        String path;
                                        String accessUrl;
                                        // Videos report the UMS id with an empty accessUrl, while
                                        // images report the OSS object id and the remote URL.
                                        if (musUploadBean.isVideo()) {
                                            objectId = musUploadBean.getUmsId();
                                            path = musUploadBean.getPath();
                                            accessUrl = "";
                                        } else {
                                            objectId = musUploadBean.getOssObjectId();
                                            accessUrl = musUploadBean.getRemoteUrl();
                                            path = musUploadBean.getPath();
                                        }
                                        data.put("mediaPath", path);
                                        data.put("objectId", objectId);
                                        data.put("accessUrl", accessUrl);
                                    }
                                    event.put("data", data);
                                    // The sink is null while Dart is not listening, and the event
                                    // is then dropped.
                                    if (streamHandler.eventSink != null) {
                                        streamHandler.eventSink.success(event);
                                    }
                                    // Counted per bean from both success and failure lists, e.g. 3
                                    // paths with 2 successes then 1 failure reach 0 on the
                                    // failure.
                                    remainingCount--;
                                    MusUploadMethodHandler.this.checkTaskComplete(remainingCount, streamHandler);
                                }
                            }
                        });
                    }
                }

                @Override
                public final void onFailure(final List<MusUploadBean> list, final String errorCode, final String errorMessage) {
                    if (list != null) {
                        MusUploadMethodHandler.this.mHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                for (MusUploadBean musUploadBean : list) {
                                    Map event = new HashMap();
                                    event.put("event", "mediaFaild");
                                    Map data = new HashMap();
                                    if (musUploadBean != null) {
                                        data.put("mediaPath", musUploadBean.getPath());
                                        // Every bean in the failed list carries the same error
                                        // code and message.
                                        data.put("errorMessage", errorMessage);
                                        data.put("errorCode", errorCode);
                                    }
                                    event.put("data", data);
                                    if (streamHandler.eventSink != null) {
                                        streamHandler.eventSink.success(event);
                                    }
                                    remainingCount--;
                                    MusUploadMethodHandler.this.checkTaskComplete(remainingCount, streamHandler);
                                }
                            }
                        });
                    }
                }
            };
            BatchUploadTask batchUploadTask = new BatchUploadTask(beans, uploadListener);
            UploadRunnable uploadRunnable = new UploadRunnable(batchUploadTask);
            ThreadUtils.ensureExecutor();
            ThreadUtils.executor.execute(uploadRunnable);
            // Lets cancelTask find this runnable; checkTaskComplete removes the entry once every
            // item has been reported.
            this.taskMap.put(taskId, uploadRunnable);
            // Replies once the task is queued; upload results arrive only through the event
            // channel.
            result.success(Boolean.TRUE);
        } else if (methodCall.method.equals("cancelTask")) {
            String taskId = (String) methodCall.argument("taskId");
            // An unknown or already finished id yields null, and the call still replies null.
            UploadRunnable uploadRunnable = this.taskMap.remove(taskId);
            if (uploadRunnable != null) {
                MusUploaderHolder.getInstance();
                ThreadUtils.ensureExecutor();
                // Dequeuing affects only a runnable still waiting in the pool; task.cancel() is
                // called either way.
                ThreadUtils.executor.threadPool.getQueue().remove(uploadRunnable);
                uploadRunnable.task.cancel();
            }
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    // Sends "taskComplete" once every media item has been reported, and drops the finished task
    private void checkTaskComplete(int remainingCount, UploadEventStreamHandler handler) {
        // Fires only at exactly zero, so it emits once per task even if extra reports push the
        // count below zero.
        if (remainingCount == 0) {
            this.taskMap.remove(handler.taskId);
            Map event = new HashMap();
            event.put("event", "taskComplete");
            if (handler.eventSink != null) {
                handler.eventSink.success(event);
            }
        }
    }
}
