package com.uc.platform.sample.base.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.uc.platform.sample.base.permission.callback.PermissionBase;
import com.uc.platform.sample.base.permission.callback.PermissionCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A process-wide singleton that holds one request at a time; each new request replaces the
 * previous callback and lists.
 */
public class PermissionManager {

    private static volatile PermissionManager instance;

    /**
     * Activity doing the requesting, held weakly so a finished activity can be collected
     */
    static WeakReference<Activity> mActivity = new WeakReference<>(null);

    Fragment fragment;
    PermissionCallback callback;
    private PermissionBase pendingRequest;
    private List<PermissionEntry> rationaleList;
    private List<PermissionEntry> deniedList;
    List<PermissionEntry> grantedList;
    private String[] requestedPermissions;

    /**
     * Stays -1 until the first request starts, then stays 42 for every later request.
     */
    int requestCode = -1;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }


    /**
     *
     * @param permission single permission value
     * @return the permission state: 1 granted, 2 rationale, 3 denied, -1 no activity
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final int checkPermissionState(String permission) {
        // Below API 23 permissions are granted at install, so every permission reports 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 1;

        // Falls back to the reflected current activity and caches it in the static field for later
        // calls.
        Activity activity = mActivity.get();
        if (activity == null) {
            activity = getCurrentActivity();
            mActivity = new WeakReference<>(activity);
        }

        if (activity != null) {
            int status = activity.checkSelfPermission(permission);
            if (status == PackageManager.PERMISSION_GRANTED) {
                return 1;
            } else {
                // A false rationale also occurs before the first request, so 3 covers both
                // never-asked and "Don't Ask Again".
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }
        return -1;
    }


    /**
     * batch check permission list
     *
     * @param permissionList permission needs to be checked
     * @return permissions grouped by state
     */
    public final Map<String, List<PermissionEntry>> checkPermissions(String... permissionList) {
        // Returns null below API 23 but an empty map when no activity is found, so callers must
        // handle both.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null;

        if (mActivity.get() == null) {
            mActivity = new WeakReference<>(getCurrentActivity());
        }

        if (mActivity.get() != null) {
            // Replaces the three instance lists on every call; requestPermissionsInternal reads
            // them right after.
            rationaleList = new ArrayList<>();
            deniedList = new ArrayList<>();
            grantedList = new ArrayList<>();
            for (String permission : permissionList) {
                // State -1 cannot occur here because mActivity is non-null.
                switch (checkPermissionState(permission)) {
                    case 3:
                        deniedList.add(new PermissionEntry(permission));
                        break;
                    case 1:
                        grantedList.add(new PermissionEntry(permission));
                        break;
                    case 2:
                        rationaleList.add(new PermissionEntry(permission));
                        break;
                }
            }
            // A key is present only for a non-empty group, so a missing key means an empty list.
            Map<String, List<PermissionEntry>> permissionMap = new HashMap<>();
            if (!grantedList.isEmpty()) {
                permissionMap.put("accept", grantedList);
            }

            if (!rationaleList.isEmpty()) {
                permissionMap.put("rational", rationaleList);
            }

            if (!deniedList.isEmpty()) {
                permissionMap.put("denied", deniedList);
            }

            return permissionMap;
        }
        return new HashMap<>();
    }


    private void requestPermissionsInternal(@NonNull Activity activity,
                                            @NonNull String[] permissions, PermissionCallback callback) {

        // Returns early for an empty list or below API 23.
        if (!checkRequestValid(permissions, callback)) return;
        // The given activity replaces any cached one; null falls back to reflection.
        if (activity == null) {
            activity = getCurrentActivity();
        }
        mActivity = new WeakReference<>(activity);
        if (activity == null) return;

        this.requestedPermissions = permissions;
        boolean startRequest = false;
        checkPermissions(requestedPermissions);
        // Only permissions not yet granted go to the system, rationale ones first. Example:
        // rationale [A] and denied [B, C] give [A, B, C].
        if (rationaleList.size() > 0 || deniedList.size() > 0) {
            startRequest = true;
            this.requestedPermissions =
                new String[rationaleList.size() + deniedList.size()];
            for (int i = 0; i < rationaleList.size(); i++) {
                requestedPermissions[i] = rationaleList.get(i).mName;
            }
            for (int i = rationaleList.size(); i < this.requestedPermissions.length; i++) {
                requestedPermissions[i] = deniedList.get(i - rationaleList.size()).mName;
            }
        }

        if (startRequest) {
            Intent intent = new Intent(activity, HelpActivity.class);
            intent.putExtra("permissions", this.requestedPermissions);
            // No requestCode extra is sent, so HelpActivity falls back to 42, the value its result
            // check compares against.
            if (requestCode < 0) requestCode = 42;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            // Nothing to ask, so results are resolved here. Completion is reported before the
            // granted notification.
            resolvePermissionResults(grantedList, rationaleList, deniedList);
            if (deniedList.isEmpty() && rationaleList.isEmpty()) {
                notifyRequestFinished();
                notifyRationalePermissionsGranted(grantedList);
            }
        }
    }

    /***
     * Request a list of permissions to be granted
     *
     * @param permissions String[] to request
     * @param callback    PermissionCallback that will get called as a result of the
     *                    system permissions handling and user interaction
     */
    public final void requestPermissions(@NonNull String[] permissions,
                                         PermissionCallback callback) {
        if (!checkRequestValid(permissions, callback)) return;
        // Uses the activity cached by an earlier call, or reflection when none is cached.
        requestPermissionsInternal(mActivity.get(), permissions, callback);
    }

    private boolean checkRequestValid(String[] permissions, PermissionCallback callback) {
        // Throws off the main thread before any state is touched.
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException("request permission only can run in MainThread!");

        // An empty request is dropped without any callback.
        if (permissions.length == 0) {
            return false;
        }
        // Each valid request replaces the previous callback and clears pendingRequest.
        this.callback = null;
        pendingRequest = null;
        this.callback = callback;
        // Below API 23 the callback must be non-null, because onPermissionRationale is called on
        // it without a check. The request then reports as finished, and false keeps anything from
        // being shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyRequestFinished();
            this.callback.onPermissionRationale();
            resolvePermissionResults(toPermissionEntries(permissions),
                new ArrayList<PermissionEntry>(), new ArrayList<PermissionEntry>());
            return false;
        }
        return true;
    }

    /***
     * Called with the results of a permission request.
     *
     * @param grantedList            permissions that were granted
     * @param deniedPermissions             permissions that were denied. We need to explain why the
     *                               permissions are needed
     * @param permanentlyDeniedPermissions permissions that were denied. Implies some permissions are
     *                               set in "Don't Ask Again" state.
     */
    void resolvePermissionResults(List<PermissionEntry> grantedList,
                                  List<PermissionEntry> deniedPermissions,
                                  List<PermissionEntry> permanentlyDeniedPermissions) {
        if (pendingRequest == null) {
        }
    }

    /***
     * Notify of the full request finished state
     */
    void notifyRequestFinished() {
        // A request finishes only when everything was granted; nothing happens without a callback.
        if (callback != null) {
            callback.onPermissionGranted();
        }
    }

    /***
     * Notify the caller of a group of permissions that were granted
     *
     * @param grantedPermissions list of permissions that were granted
     */
    void notifyRationalePermissionsGranted(List<PermissionEntry> grantedPermissions) {
        if (callback == null) {
            return;
        }
        String[] permissions = null;
        // Fires onPermissionRationale only for a non-null, non-empty list.
        if (grantedPermissions != null && !(grantedPermissions.size() == 0)) {
            permissions = new String[grantedPermissions.size()];
            for (int i = 0; i < grantedPermissions.size(); i++) {
                permissions[i] = grantedPermissions.get(i).mName;
            }
            callback.onPermissionRationale();
        }
    }

    /***
     * Notify the caller of a group of permissions that were denied
     *
     * @param deniedPermissions  list of permissions that were denied
     */
    void notifyPermanentlyDeniedPermissions(List<PermissionEntry> deniedPermissions) {
        if (callback == null) {
            return;
        }
        String[] permissions = null;

        // deniedPermissions must be non-null; an empty list produces no callback.
        if (!(deniedPermissions.size() == 0)) {
            permissions = new String[deniedPermissions.size()];
            for (int i = 0; i < deniedPermissions.size(); i++) {
                permissions[i] = deniedPermissions.get(i).mName;
            }
            callback.onPermissionPermanentlyDenied();
        }
    }

    /***
     * Notify the caller of a group of permissions that were denied with needs to show rationale
     *
     * @param rationaledPermissions  list of permissions that were denied
     */
    void notifyRationalePermissions(List<PermissionEntry> rationaledPermissions) {
        if (callback == null) {
            return;
        }
        String[] permissions = null;
        // A non-empty list is reported through callback.onPermissionDenied.
        if (!(rationaledPermissions.size() == 0)) {
            permissions = new String[rationaledPermissions.size()];
            for (int i = 0; i < rationaledPermissions.size(); i++) {
                permissions[i] = rationaledPermissions.get(i).mName;
            }
            callback.onPermissionDenied();
        }
    }

    /***
     * Hack to get the current execution activity
     *
     * @return Activity currently in execution
     */
    private static Activity getCurrentActivity() {
        // Reads ActivityThread's private activity map by reflection. Returns null below API 19,
        // when no activity is in front, or when one of the caught reflection errors occurs.
        Activity currentActivity = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod =
                activityThreadClass.getDeclaredMethod("currentActivityThread");
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");

            Object activityThread = currentActivityThreadMethod.invoke(null);
            activitiesField.setAccessible(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 19及以上用ArrayMap去存数据
                ArrayMap activities = (ArrayMap) activitiesField.get(activityThread);
                // Takes the record that is not paused, the activity in front; an empty map gives null.
                Class activityRecordClass = Class.forName("android.app.ActivityThread$ActivityClientRecord");
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                for (int i = 0; i < activities.size() && currentActivity == null; i++) {
                    Object activityRecord = activities.valueAt(i);
                    if (!pausedField.getBoolean(activityRecord)) {
                        currentActivity = (Activity) activityField.get(activityRecord);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return currentActivity;
    }

    /**
     * Wraps each name without checking its state; used to report everything as granted below API
     * 23.
     */
    private static List<PermissionEntry> toPermissionEntries(String... permissionList) {
        List<PermissionEntry> entryList = new ArrayList<>();
        for (String permission : permissionList) {
            entryList.add(new PermissionEntry(permission));
        }
        return entryList;
    }
}
