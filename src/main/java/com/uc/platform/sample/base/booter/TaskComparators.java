/*
 * Sorts boot tasks by their order field, smallest first, by subtracting one order from the other.
 */
package com.uc.platform.sample.base.booter;

import java.util.Comparator;

public final class TaskComparators {
    static Comparator<BootTask> sTaskComparator = new Comparator<BootTask>() {
        @Override
        public int compare(BootTask lhs, BootTask rhs) {
            return lhs.order - rhs.order;
        }
    };
}
