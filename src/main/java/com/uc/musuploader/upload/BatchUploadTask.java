/*
 * Splits a list of beans into video ones, passed in one list to the configured upload factory, and
 * all others, uploaded one by one through a SequentialOssUploadTask, then merges the results. Each
 * bean is tagged with its list index under "position", which the OSS task later reads for
 * progress. Results come back to this object as the listener: each success or failure removes its
 * beans from pendingBeans, and once that list is empty checkComplete posts the collected successes
 * and failures to the outer listener on the main thread. cancel reaches only the sequential task.
 */
package com.uc.musuploader.upload;

import com.uc.musuploader.MusUploaderHolder;
import com.uc.musuploader.upload.bean.MusUploadBean;
import com.uc.musuploader.upload.oss.SequentialOssUploadTask;
import com.uc.musuploader.util.Logger;
import com.uc.musuploader.util.NetworkUtils;
import com.uc.musuploader.util.StringUtils;
import com.uc.musuploader.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 并行和串行上传的调度管理
 */
public final class BatchUploadTask extends UploadTask implements UploadListener {

    /**
     * Beans whose MIME type starts with "video".
     */
    private List<MusUploadBean> videoBeans;

    /**
     * Every other bean, including those with an empty or non-video MIME type.
     */
    private List<MusUploadBean> otherBeans;

    /**
     * 上传成功的文件列表。
     */
    List<MusUploadBean> successBeans;

    /**
     * Failed beans with their code and message, one entry per failure callback.
     */
    private final List<Object[]> failures = new ArrayList<>();

    /**
     * 等待完成的文件列表。
     */
    private List<MusUploadBean> pendingBeans;

    /**
     * Counts onSuccess callbacks, not beans, and is sent as the batch index in progress reports.
     */
    int completedCount;

    /**
     * Only the sequential task is kept, so it is the only one cancel can reach; volatile so a
     * cancel on another thread sees the task set by execute.
     */
    private volatile SequentialOssUploadTask currentTask;

    /**
     * Outer listener that receives progress and the final merged results.
     */
    UploadListener listener;

    /**
     * Size of the input list, fixed at construction.
     */
    private int totalCount;

    /**
     * Keeps input order in pendingBeans and records each index as the "position" ext value, e.g.
     * the third bean gets "2".
     */
    public BatchUploadTask(List<MusUploadBean> list, UploadListener uploadListener) {
        this.videoBeans = new ArrayList();
        this.otherBeans = new ArrayList();
        this.successBeans = new ArrayList();
        this.pendingBeans = new ArrayList();
        this.listener = uploadListener;
        this.totalCount = list.size();

        for (int i = 0; i < list.size(); ++i) {
            MusUploadBean bean = list.get(i);
            bean.putExtInfoValue("position", String.valueOf(i));
            this.pendingBeans.add(bean);
            // A bean counts as video only with a non-empty MIME type starting with "video", e.g.
            // "video/mp4"; "image/png" or an empty type goes to otherBeans.
            boolean isVideo = bean != null && StringUtils.isNotEmpty(bean.getMimeType()) && bean.getMimeType().startsWith("video");
            if (isVideo) {
                this.videoBeans.add(bean);
            } else {
                this.otherBeans.add(bean);
            }
        }
    }

    @Override
    public final void execute() {
        // An empty input completes at once: checkComplete finds no pending beans and, with no
        // successes or failures, posts code 1002.
        if (this.pendingBeans.isEmpty()) {
            this.checkComplete(false, "1002", "list is empty");
            return;
        }

        if (!this.videoBeans.isEmpty()) {
            MusUploaderHolder.getInstance();
            // All video beans go to the factory in one list, with this task as their listener.
            MusUploaderHolder.config.uploadFactory.createTask(this.videoBeans, this);
        }

        if (!this.otherBeans.isEmpty()) {
            // The true flag makes the sequential task report each bean separately, so pendingBeans
            // here shrinks item by item.
            this.currentTask = new SequentialOssUploadTask(this.otherBeans, this, true);
            this.currentTask.execute();
        }
    }

    @Override
    public final void cancel() {
        MusUploaderHolder.getInstance();
        if (this.currentTask != null) {
            this.currentTask.cancel();
        }
    }

    @Override
    public final void onProgress(int index, int current, long currentSize, long totalSize) {
        Logger.logInfo("MusUploader", "current:" + current + " currentSize:" + currentSize + " totalSize:" + totalSize);
        // completedCount is sent as the batch index, so it tells how many success callbacks came
        // before this report.
        NetworkUtils.notifyProgress(this.listener, this.completedCount, current, currentSize, totalSize);
    }


    @Override
    public final void onSuccess(List<MusUploadBean> list) {
        // Order matters: successes are recorded and removed from pending before checkComplete,
        // which notifies only once pendingBeans is empty.
        ++this.completedCount;
        this.addSuccess(list);
        this.removePending(list);
        this.checkComplete(true, "", "");
    }

    @Override
    public final void onFailure(List<MusUploadBean> list, String code, String message) {
        // A null or empty failure list is not recorded, but its code and message still reach
        // checkComplete.
        if (list != null && list.size() > 0) {
            this.failures.add(new Object[]{list, code, message});
        }
        this.removePending(list);
        this.checkComplete(false, code, message);
    }

    private void addSuccess(List<MusUploadBean> list) {
        if (list != null && list.size() > 0) {
            this.successBeans.addAll(list);
        }

    }

    private void removePending(List<MusUploadBean> list) {
        if (list != null && list.size() > 0) {
            // removeAll drops every entry equal to one in the list, so a bean listed twice in the
            // input leaves with a single callback.
            this.pendingBeans.removeAll(list);
        }

    }


    /**
     * Notifies once pendingBeans is drained: the beans that uploaded in one success call, then
     * each failure with its own code and message. With nothing uploaded and nothing failed (an
     * empty input), the given code and message are sent. Returns whether it notified.
     */
    private boolean checkComplete(boolean success, final String code, final String message) {
        if (this.pendingBeans.size() > 0) {
            // Still waiting; callbacks for the remaining beans call this again.
            return false;
        }
        Logger.logInfo("MusUploader", "MultipleOssRequest checkComplete success:" + successBeans.size()
                + " failures:" + failures.size());
        ThreadUtils.ensureMainHandler();
        // Notifications are posted to the main handler, so the outer listener hears the result on
        // that thread after this method has returned true.
        ThreadUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: beans A, B and C where B fails with code E give one success call for A
                // and C, then one failure call for B with E.
                if (!successBeans.isEmpty()) {
                    NetworkUtils.notifyFiles(BatchUploadTask.this.listener, successBeans);
                }
                for (Object[] failure : failures) {
                    NetworkUtils.notifyFilesWithKeys(BatchUploadTask.this.listener,
                            (List<MusUploadBean>) failure[0], (String) failure[1], (String) failure[2]);
                }
                if (successBeans.isEmpty() && failures.isEmpty()) {
                    NetworkUtils.notifyFilesWithKeys(BatchUploadTask.this.listener, successBeans, code, message);
                }
            }
        });
        return true;
    }
}
