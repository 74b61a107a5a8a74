/*
 * Uploads beans one at a time with SignedOssUploadTask, starting the next only from the current
 * one's result callback. pendingBeans is a queue whose head is the bean in flight;
 * SegmentListener, the listener of every child task, removes the head on each result and starts
 * the next, while uploadedSize and totalSize turn per-file bytes into bytes for the whole batch.
 * With notifyEachItem each result is posted to the outer listener on the main thread; without it
 * one result is posted once the queue is drained. cancel reaches only the child currently running.
 */
package com.uc.musuploader.upload.oss;

import com.uc.musuploader.upload.UploadListener;
import com.uc.musuploader.upload.UploadTask;
import com.uc.musuploader.upload.bean.MusUploadBean;
import com.uc.musuploader.util.Logger;
import com.uc.musuploader.util.NetworkUtils;
import com.uc.musuploader.util.ThreadUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class SequentialOssUploadTask extends UploadTask {
    private List<MusUploadBean> beans;
    /**
     * The head is the bean being uploaded; it is removed only when that bean's result arrives.
     */
    Queue<MusUploadBean> pendingBeans;
    private UploadListener listener;
    SegmentListener singleUploader;
    /**
     * Replaced by startNext; volatile so cancel sees the latest child.
     */
    volatile SignedOssUploadTask currentUploader;
    /**
     * Sum of all bean sizes, e.g. 100 + 200 + 300 = 600.
     */
    int totalSize;
    /**
     * Sizes of beans that finished successfully; failed beans are not added.
     */
    int uploadedSize;
    /**
     * Successful items so far, sent as the batch index in progress reports.
     */
    int completedCount;

    /**
     * True for per-item reporting, false for one summary result at the end.
     */
    boolean notifyEachItem;

    public SequentialOssUploadTask(List<MusUploadBean> beans, UploadListener listener, boolean notifyEachItem) {
        this.beans = beans;
        this.listener = listener;
        this.notifyEachItem = notifyEachItem;
    }

    @Override
    public final void execute() {
        // A null or empty list fails at once with 1002, on the calling thread.
        if(null != beans && beans.size() > 0) {
            pendingBeans = new LinkedList();

            for(int i = 0; i < beans.size(); ++i) {
                MusUploadBean data = beans.get(i);
                pendingBeans.add(data);
                this.totalSize += data.getSize();
            }

            this.singleUploader = new SegmentListener(beans, this.listener);
            MusUploadBean first = pendingBeans.peek();
            // The first child gets position 0 and stays queued; its result callback removes it.
            this.currentUploader = new SignedOssUploadTask(0, first, this.singleUploader);
            this.currentUploader.execute();
        } else {
            this.listener.onFailure(this.beans, "1002", "list is empty");
        }

    }

    @Override
    public final void cancel() {
        if(null != this.currentUploader) {
            this.currentUploader.cancel();
        }

    }

    final class SegmentListener implements UploadListener {
         List<MusUploadBean> mList;
         UploadListener listener;

        public SegmentListener(List<MusUploadBean> beans, UploadListener listener) {
            this.listener = listener;
            this.mList=beans;
        }

        @Override
        public final void onProgress(int index, int current, long currentSize, long totalSize) {
            if(SequentialOssUploadTask.this.totalSize != 0) {
                Logger.logInfo("MusUploader", "current:" + (SequentialOssUploadTask.this.uploadedSize + currentSize) + " totalSize:" + SequentialOssUploadTask.this.totalSize + " percent:" + (float)(SequentialOssUploadTask.this.uploadedSize + currentSize) / SequentialOssUploadTask.this.totalSize);
            }

            // Bytes are cumulative: with sizes 100, 200 and 300, 50 bytes into the second file
            // report 150 of 600.
            NetworkUtils.notifyProgress(this.listener, SequentialOssUploadTask.this.completedCount, current, SequentialOssUploadTask.this.uploadedSize + currentSize, SequentialOssUploadTask.this.totalSize);
        }

        @Override
        public final void onSuccess(List<MusUploadBean> list) {
            ++SequentialOssUploadTask.this.completedCount;
            if(SequentialOssUploadTask.this.pendingBeans.isEmpty()) {
                this.dispatchResult(list, true, "", "");
            } else {
                // Removes the finished head and adds its size, so later progress counts it as
                // uploaded.
                MusUploadBean bean = SequentialOssUploadTask.this.pendingBeans.poll();
                SequentialOssUploadTask.this.uploadedSize += bean.getSize();
                 // In summary mode dispatchResult returns true on the last item and nothing more
                 // starts; otherwise startNext peeks the new head.
                 if(this.dispatchResult(list, true, "", "")) {
                    return;
                }

                 this.startNext();
            }

        }

        @Override
        public final void onFailure(List<MusUploadBean> list, String code, String message) {
            // A failed bean leaves the queue without counting toward uploadedSize.
            SequentialOssUploadTask.this.pendingBeans.poll();
            if(this.dispatchResult(list, false, code, message)) {
                return;
            }

            this.startNext();
        }

        private void startNext() {
            MusUploadBean bean = SequentialOssUploadTask.this.pendingBeans.peek();
            if(null != bean) {
                // The position is the bean's index in the original list found by indexOf, so a
                // repeated bean gets its first index.
                SequentialOssUploadTask.this.currentUploader = new SignedOssUploadTask(this.mList.indexOf(bean), bean, SequentialOssUploadTask.this.singleUploader);
                SequentialOssUploadTask.this.currentUploader.execute();
            }

        }

        private boolean dispatchResult(final List<MusUploadBean> list, final boolean success, final String code, final String message) {
            // Per-item mode posts every result and returns false, so the caller goes on to
            // startNext.
            if(SequentialOssUploadTask.this.notifyEachItem) {
                ThreadUtils.ensureMainHandler();
                ThreadUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(success) {
                            NetworkUtils.notifyFiles(SegmentListener.this.listener, list);
                        } else {
                            NetworkUtils.notifyFilesWithKeys(SegmentListener.this.listener, list, code, message);
                        }

                    }
                });
            } else if(SequentialOssUploadTask.this.pendingBeans.isEmpty()) {
                ThreadUtils.ensureMainHandler();
                ThreadUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If every bean succeeded it posts success, otherwise a failure with the
                        // last callback's code and message, which are empty if that one succeeded;
                        // only the last callback's list is passed. Example: 3 beans with one
                        // failure give completedCount 2, not 3, so failure.
                        if(SegmentListener.this.mList.size() == SequentialOssUploadTask.this.completedCount) {
                            NetworkUtils.notifyFiles(SegmentListener.this.listener, list);
                        } else {
                            NetworkUtils.notifyFilesWithKeys(SegmentListener.this.listener, list, code, message);
                        }

                    }
                });
                return true;
            }

            return false;
        }
    }
}
