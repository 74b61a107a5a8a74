/*
 * Keeps one record per finished boot task, holding its kind, group, start offset and duration, in
 * the order the calls arrive. recordTask is synchronized, so calls from several threads append one
 * at a time. When a task meets the slow threshold in BootConfig and debug mode is on, a toast is
 * posted to the main thread.
 */
package com.uc.platform.sample.base.booter;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class TaskTracker {
    List<TaskRecord> records = new ArrayList<>();


    private Handler mHandler;
    String tag;
    long bootStart;
    /**
     * Subtracted from every start time. This class never assigns it, so it stays 0 unless set from
     * outside.
     */
    long mStartTime;

    Comparator<TaskRecord> recordOrder = new Comparator<TaskRecord>() {

        @Override
        public int compare(TaskRecord lhs, TaskRecord rhs) {
            // Sorts records by beginTime, earliest first.
            return (int) (lhs.beginTime - rhs.beginTime);
        }
    };


    public TaskTracker(String tag) {
        this.tag = tag;
    }

    public final synchronized void recordTask(final int kind, final String name, final String group,
                                        long start, long end) {
        TaskRecord record = new TaskRecord();
        record.kind = kind;
        record.name = name;
        record.group = group;
        // For example, start 1500, end 1950 and mStartTime 1000 give a beginTime of 500 and a
        // costTime of 450, which meets the default threshold of 400.
        record.beginTime = start - mStartTime;
        record.costTime = end - start;

        if (record.costTime >= BootConfig.slowTaskThresholdMs) {
            final Object[] formatArgs = {name, record.costTime};
            if (BootConfig.debugMode) {
                // The Handler is made on the first slow task and is bound to the main looper, so
                // the toast is shown on the UI thread.
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String text =
                                formatArgs == null ? "task %s run too long, cost time: %s" : String.format(
                                        "task %s run too long, cost time: %s", formatArgs);
                        Toast.makeText(BootConfig.sContext, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        // Every record is kept, slow or not, and this class never clears the list.
        records.add(record);
    }

    public static final class TaskRecord {
        public int kind;
        public String name;
        public String group;
        public long beginTime;
        public long costTime;

        @Override
        public final String toString() {
            return new StringBuffer().append(name).append(",").append(group).append(",")
                .append(beginTime).append(",").append(costTime).toString();
        }
    }
}
