/*
 * Shows a system permission request on behalf of PermissionManager. It reads the permission names
 * and request code from the launching intent and asks the system. In onRequestPermissionsResult it
 * forwards the raw result to the stored activity and fragment, then sorts each permission into
 * granted, re-askable or permanently denied. It reports these through PermissionManager's notify
 * methods and finishes itself. It shares the PermissionManager singleton's state, using its
 * requestCode to match the result and appending to its grantedList.
 */
package com.uc.platform.sample.base.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity implementation that asks for permissions. Called by {@link PermissionManager}
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle saveBundle) {
        /**
         * During {@link #onCreate(Bundle)}, check if activity is being recreated from
         * previous state. If it is, we don't need to make the permission request, as
         * it has already been made.
         */
        super.onCreate(saveBundle);
        if (saveBundle == null) {
            requestPermissionsFromIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new request delivered to a running instance is issued at once; setIntent is not
        // called, so getIntent keeps returning the first intent.
        requestPermissionsFromIntent(intent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionsFromIntent(Intent intent) {
        String[] permissions = intent.getStringArrayExtra("permissions");
        // PermissionManager sends no requestCode extra and sets its own code to 42 when negative,
        // so this default is what makes the result check match.
        int requestCode = intent.getIntExtra("requestCode", 42);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionManager activeRequest = PermissionManager.getInstance();
        // Results for any other code skip all handling, but the activity still finishes.
        if (requestCode == activeRequest.requestCode) {
            Activity requester = PermissionManager.mActivity.get();
            if (requester != null) {
                requester
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            if (activeRequest.fragment != null) {
                activeRequest.fragment
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            // initialize the permission arrays
            List<PermissionEntry> deniedPermissions = new ArrayList<>();
            List<PermissionEntry> permanentlyDeniedPermissions = new ArrayList<>();
            boolean isAllGranted = true;
            boolean isRequestFinished = false;
            for (int i = 0; i < permissions.length; i++) {
                PermissionEntry permissionObj = new PermissionEntry(permissions[i]);
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {// deny the permission
                    // If a rationale may still be shown, the permission can be asked for again;
                    // false after a denial means the user chose not to be asked again.
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        deniedPermissions.add(permissionObj);
                    } else {
                        permanentlyDeniedPermissions.add(permissionObj);
                    }
                    isAllGranted = false;
                } else {
                    // Appends to the list checkPermissions built, so earlier grants stay: CAMERA
                    // already granted plus LOCATION granted now leaves both in the list.
                    activeRequest.grantedList.add(permissionObj);
                }
            }

            // will callback before request finished
            activeRequest.resolvePermissionResults(activeRequest.grantedList, deniedPermissions,
                permanentlyDeniedPermissions);
            if (permanentlyDeniedPermissions.size() != 0) {
                activeRequest.notifyPermanentlyDeniedPermissions(permanentlyDeniedPermissions);
                isAllGranted = false;
            }
            if (deniedPermissions.size() != 0) {
                activeRequest.notifyRationalePermissions(deniedPermissions);
            } else {
                // The request counts as finished only with no denials of either kind. For example,
                // one permanently denied permission sets isAllGranted to false, so
                // notifyRequestFinished is skipped.
                isRequestFinished = isAllGranted;
            }
            if (activeRequest.grantedList.size() != 0 && activeRequest.callback != null) {
                activeRequest.notifyRationalePermissionsGranted(activeRequest.grantedList);
            }

            if (isRequestFinished) {
                activeRequest.notifyRequestFinished();
            }
        }
        finish();
    }
}
