/*
 * Tracks dependencies between boot tasks as nodes keyed by task. Each node holds a count of
 * unfinished prerequisites and a list of the nodes waiting on it. addDependency links two existing
 * nodes and raises the dependent's count, markDone lowers the counts of a finished task's
 * dependents, and a node is ready when its count reaches zero.
 */
package com.uc.platform.sample.base.booter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 构造任务树，暴露「任务完成」方法
 */
public final class DagResolver {
    List<BootTask> tasks;

    Map<BootTask, TaskNode> nodeMap = null;

    ArrayList<BootTask> readyQueue = null;

    static String TAG = "DAGResolver";

    DagResolver() {
        nodeMap = new HashMap<>();
        readyQueue = new ArrayList<>();
    }

    /**
     * Adds the listener, under each task's listener lock, to every task in nodeMap that lacks it,
     * so repeated calls add no duplicates. Tasks put into nodeMap later do not get it.
     */
    final void addListener(BootTask.TaskListener listener) {
        for (BootTask task : nodeMap.keySet()) {
            synchronized (task.listeners) {
                if (!task.listeners.contains(listener)) {
                    task.listeners.add(listener);
                }
            }
        }
    }

    final void removeListener(BootTask.TaskListener listener) {
        for (BootTask task : nodeMap.keySet()) {
            synchronized (task.listeners) {
                if (task.listeners.contains(listener)) {
                    task.listeners.remove(listener);
                }
            }
        }
    }

    /**
     * Both tasks must already have nodes, or the call does nothing. Adding the same pair twice
     * stores the edge and the count twice, and markDone then lowers the count twice, so the counts
     * still balance.
     */
    final void addDependency(BootTask pre, BootTask dependent) {
        TaskNode preTaskNode = nodeMap.get(pre);
        TaskNode depTaskNode = nodeMap.get(dependent);
        if (preTaskNode != null && depTaskNode != null) {
            if (preTaskNode.dependents == null) {
                preTaskNode.dependents = new ArrayList<>();
            }
            preTaskNode.dependents.add(depTaskNode);
            depTaskNode.incrementPending();
        }
    }


    /**
     * The task must have a node, or taskNode is null and reading its dependents throws. Each call
     * lowers every dependent's count once; a second call for the same task turns a count of 1 into
     * -1, and isReady stays false.
     */
    final void markDone(BootTask task) {
        TaskNode taskNode = nodeMap.get(task);
        // 找到对应节点，解除依赖
        if (taskNode.dependents != null) {
            for (TaskNode node : taskNode.dependents) {
                node.decrementPending();
            }
        }
    }

    final class TaskNode {
        int id;
        /**
         * Number of prerequisites not yet done. It starts at 0, so a node with no dependencies is
         * ready at once.
         */
        AtomicInteger pendingCount;
        List<TaskNode> dependents = null;

        TaskNode(int id) {
            this.id = id;
            pendingCount = new AtomicInteger(0);
        }

        void incrementPending() {
            synchronized (this) {
                pendingCount.incrementAndGet();
            }
        }

        void decrementPending() {
            synchronized (this) {
                synchronized (this) {
                    pendingCount.decrementAndGet();
                }
            }
        }

        public final boolean isReady() {
            synchronized (this) {
                return pendingCount.intValue() == 0;
            }
        }
    }

    /**
     * Logs the task names in list order, written as [a],[b]. A null or empty list logs a notice
     * instead.
     */
    public final void printTopology() {
        if (null == tasks || tasks.size() <= 0) {
            BootLog.i(TAG, "TopologyTasks is null, ensure debug flag open");
            return;
        }

        StringBuffer sb = new StringBuffer();
        final int size = tasks.size();
        for (int i = 0; i < size; i++) {
            BootTask task = tasks.get(i);
            sb.append("[");
            sb.append(task.mName);
            sb.append((i == size - 1) ? "]" : "],");
        }

        BootLog.i(TAG, "TopologyInfo:" + sb.toString());
    }
}
