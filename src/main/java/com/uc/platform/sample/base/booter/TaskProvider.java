/*
 * Gives back the boot task for an integer task id.
 */
package com.uc.platform.sample.base.booter;

public interface TaskProvider {
    BootTask getTask(int taskId);
}
