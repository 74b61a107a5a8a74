/*
 * Asynchronous boot task that checks permissions, requests those the manager groups under denied
 * or rational, and then reports completion. Every path ends in finishPermissionTask: a null check
 * result, nothing to request, or any of the four request outcomes. TaskRegistry makes tasks 12, 15
 * and 25 depend on this task.
 */
package com.uc.platform.sample.base.booter.task;

import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.permission.PermissionEntry;
import com.uc.platform.sample.base.permission.PermissionManager;
import com.uc.platform.sample.base.permission.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PermissionTask extends BootTask {
    private final static String[] EMPTY_PERMISSIONS = new String[0];
    /**
     * Set once completion has been reported, whichever path got there.
     */
    private boolean permissionsRequested = false;

    public PermissionTask(int taskId) {
        super(taskId, "PermissionTask");
        // Marked async in the constructor, so completion comes from notifyFinished and not simply
        // from run returning.
        markAsync();
    }

    @Override
    public void run() {
        // The result maps a status key to permission entries. A null result ends the task without
        // any request.
        Map<String, List<PermissionEntry>> checkResult = PermissionManager.getInstance().checkPermissions(EMPTY_PERMISSIONS);

        if (checkResult == null) {
            finishPermissionTask();
            return;
        }

        List<PermissionEntry> needRequestList = new ArrayList<>();
        for (Map.Entry<String, List<PermissionEntry>> entry : checkResult.entrySet()) {
            String action = entry.getKey();
            // Only entries under denied and rational are collected; entries under any other key
            // are ignored.
            switch (action) {
                case "denied":
                case "rational":
                    needRequestList.addAll(entry.getValue());
                    break;
                default:
                    break;
            }
        }

        if (needRequestList.isEmpty()) {
            finishPermissionTask();
            return;
        }

        // Entry names are copied in list order into the array passed to requestPermissions.
        String[] permissionNameArray = new String[needRequestList.size()];
        for (int i = 0; i < needRequestList.size(); i++) {
            permissionNameArray[i] = needRequestList.get(i).mName;
        }
        PermissionManager.getInstance().requestPermissions(permissionNameArray, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                finishPermissionTask();
            }

            @Override
            public void onPermissionDenied() {
                finishPermissionTask();
            }

            @Override
            public void onPermissionRationale() {
                finishPermissionTask();
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                finishPermissionTask();
            }
        });
    }

    private void finishPermissionTask() {
        // notifyFinished runs at most once per task instance, even if several callbacks or paths
        // reach here.
        if (!permissionsRequested) {
            notifyFinished();
            permissionsRequested = true;
        }
    }
}
