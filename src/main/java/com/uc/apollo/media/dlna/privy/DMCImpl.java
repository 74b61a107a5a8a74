/*
 * Bridges a native DLNA controller to Java listeners through two static handlers. Native code
 * calls onMessage, which wraps the arguments in a DlnaMessage and posts it to the main-looper
 * handler. That handler parses device additions, removals, status updates and action results,
 * updates the shared devices map and notifies listeners. Outgoing commands go the other way:
 * sendAction posts DlnaAction objects to workHandler, and every native call in this class runs on
 * its looper, including open, close and network-state changes. Timers on mainHandler drive
 * periodic searches, a 2000 ms action retry loop and a 38000 ms stale-device sweep. Both handlers
 * are public fields set elsewhere, and mainHandler is used without null checks.
 */
package com.uc.apollo.media.dlna.privy;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.uc.apollo.android.NetworkMonitor;
import com.uc.apollo.annotation.KeepForRuntime;
import com.uc.apollo.impl.MediaEnvironment;
import com.uc.apollo.media.dlna.DLNADevInfo.DevIcon;
import com.uc.apollo.media.dlna.DLNADevInfo.State;
import com.uc.apollo.media.dlna.DLNAMediaControllerListener;
import com.uc.apollo.media.dlna.DLNAMediaControllerListener.StatusType;
import com.uc.apollo.media.dlna.privy.DLNADevInfoEx.ActionType;
import com.uc.apollo.util.ApolloUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * JNI机制DMC的处理实现类
 * <p/>
 * 1. JNI回调的onMessage(...)方法是静态的
 * 2. Handler，HandlerThread对象是static
 */
public class DMCImpl {
    /**
     * Message codes for the two handlers. Each handler has its own queue, so WorkHandler's literal
     * codes 1, 2 and 4 (open, close, network) do not clash with these, and the literal 3 on
     * MainHandler does not clash with MSG_TYPE_SEND_ACTION.
     */
    private static final int MSG_TYPE_WEB_MESSAGE = 1;
    private static final int MSG_TYPE_COMM_CHECK = 2;
    private static final int MSG_TYPE_SEND_ACTION = 3;
    private static final int MSG_TYPE_SEND_SEARCH_DEVICES = 4;

    /**
     * Delay between search broadcasts while at least one device is known; with none, 6000 ms is
     * used instead.
     */
    private static final long SEARCH_INTERVAL = 15000;
    /**
     * A device whose lastContactTime is older than this gets a devTimeout action during the stale
     * sweep.
     */
    private static final long SEARCH_STALE = 30000;

    /**
     * 记录DMC的状态。
     */
    public static AtomicInteger openCount = new AtomicInteger();

    private DMCImpl() {}

    /**
     * Called from WorkHandler only after the network flag is pushed and networkListener is
     * registered.
     */
    static native int nativeOpen();

    static native int nativeClose();

    /**
     * Takes 1 when the current network is WiFi and 0 otherwise.
     */
    static native int nativeSetNetworkConnected(int connected);

    /**
     * WorkHandler calls this once per action, and first for the parentAction when one is set.
     */
    static native int nativeSendAction(String devID, String actionName, int arg1, int arg2, Object data);

    /**
     * A null value counts as closed in isNotOpen, so sendAction rejects every action until this is
     * assigned.
     */
    public static Handler workHandler;
    /**
     * Must be assigned before onMessage or any device event runs, because it is dereferenced
     * without a check.
     */
    public static Handler mainHandler;

    public static final class HandlerHolder {
        public static HandlerThread sHandlerThread;
    }

    /**
     * Runs on the main looper, so device parsing, map updates and listener callbacks from this
     * handler happen on that thread.
     */
    public static final class MainHandler extends Handler {

        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_WEB_MESSAGE: {
                    DlnaMessage dm = (DlnaMessage) msg.obj;
                    if ("devAdded".equals(dm.name)) {

                        // devAdded data comes in one of three shapes: a name String; an Object[]
                        // whose first element is a name String; or an Object[] whose first element
                        // is a flat key/value array and whose optional second element is an icon
                        // list. The do-while(false) lets a malformed shape break out early while
                        // keeping any fields already filled.
                        DLNADevInfoEx dev = new DLNADevInfoEx();
                        do {
                            if (dm.data instanceof String) {
                                dev.name = (String) dm.data;

                            } else if (dm.data instanceof Object[]) {
                                Object[] objs = (Object[]) dm.data;
                                if (objs.length <= 0) {
                                    break;
                                }

                                if (objs[0] instanceof String) {
                                    dev.name = (String) objs[0];

                                } else if (objs[0] instanceof Object[]) {
                                    Object[] pairs = (Object[]) objs[0];
                                    // Pairs are read two at a time, and the length-1 bound skips
                                    // an odd trailing key; for example, 5 elements give i = 0 and
                                    // 2 only. Each key must be a String because it is cast without
                                    // a check.
                                    for (int i = 0; i < pairs.length - 1; i += 2) {
                                        String key = (String) pairs[i];
                                        if (pairs[i + 1] instanceof String) {
                                            String value = (String) pairs[i + 1];
                                            // Blank string values are ignored, so they never
                                            // overwrite a field.
                                            if (DlnaTextUtil.hasText(value)) {
                                                if ("name".equals(key)) {
                                                    dev.name = value;
                                                }
                                                if ("manufacturer".equals(key)) {
                                                    dev.manufacturer = value;
                                                }
                                                if ("modelDescription".equals(key)) {
                                                    dev.modelDescription = value;
                                                }
                                                if ("modelName".equals(key)) {
                                                    dev.modelName = value;
                                                }
                                                if ("modelNumber".equals(key)) {
                                                    dev.modelNumber = value;
                                                }
                                            }
                                        }

                                        if (pairs[i + 1] instanceof Integer) {
                                            int value = ((Integer) pairs[i + 1]).intValue();
                                            // The integer "advrTimeout" is stored in advrTimeout. A
                                            // later "advrTimeout" statusUpdate overwrites it.
                                            if ("advrTimeout".equals(key)) {
                                                dev.advrTimeout = value;
                                            }
                                        }
                                    }

                                } else {
                                    break;
                                }

                                // Icons are optional; without a second element that is an
                                // Object[], dev.icons stays null.
                                if (objs.length == 1 || !(objs[1] instanceof Object[])) {
                                    break;
                                }

                                HashSet<DevIcon> icons = new HashSet<DevIcon>();
                                Object[] iconsObjects = (Object[]) objs[1];

                                // Each icon is a [width, height, url] triple. The first entry that
                                // is not a 3-element Object[] ends the loop and drops all later
                                // entries, while a 3-element entry with the wrong types is skipped
                                // on its own.
                                for (Object obj : iconsObjects) {
                                    if (!(obj instanceof Object[])) {
                                        break;
                                    }
                                    Object[] items = (Object[]) obj;
                                    if (items.length != 3) {
                                        break;
                                    }
                                    if (items[0] instanceof Integer && items[1] instanceof Integer && items[2] instanceof String) {
                                        DevIcon icon = new DevIcon();
                                        icon.width = ((Integer) items[0]).intValue();
                                        icon.height = ((Integer) items[1]).intValue();
                                        icon.url = (String) items[2];

                                        icons.add(icon);
                                    }
                                }

                                // When no valid triple is found, icons stays null rather than
                                // becoming an empty array.
                                if (icons.size() > 0) {
                                    dev.icons = new DevIcon[icons.size()];
                                    icons.toArray(dev.icons);
                                }
                            }
                        }
                        while (false);

                        // The name falls back to "unknown" for every shape, including the
                        // malformed ones that broke out above.
                        if (!DlnaTextUtil.hasText(dev.name)) {
                            dev.name = "unknown";
                        }
                        // This ID is hashed as the key into devices, so later messages must carry
                        // the same string.
                        dev.ID = dm.deviceId;

                        onDeviceAdded(dev);
                        // 3: 检查长时间无通信的设备
                        if (!mainHandler.hasMessages(3)) {
                            // The stale sweep is queued only if none is pending. Case 3
                            // reschedules itself while devices remain, so adding more devices does
                            // not stack extra sweeps.
                            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(3), 38000L);
                        }

                    } else if ("devRemoved".equals(dm.name)) {
                        onDeviceRemoved(dm);

                    } else if ("statusUpdate".equals(dm.name)) {
                        // Status updates for unknown IDs are dropped without any listener
                        // callback.
                        DLNADevInfoEx dev = getDevice(dm.deviceId);
                        if (dev == null) {
                            return;
                        }

                        // Holds the one change this update reports and stays UNKNOWN when nothing
                        // changed.
                        StatusType type = StatusType.UNKNOWN;
                        do {
                            if (!(dm.data instanceof Object[])) {
                                break;
                            }

                            Object[] data = (Object[]) dm.data;
                            // Anything other than exactly two Strings leaves type UNKNOWN.
                            // notifyStatusUpdate then sends nothing, and lastContactTime is not
                            // refreshed.
                            if (data.length != 2 || !(data[0] instanceof String) || !(data[1] instanceof String)) {
                                break;
                            }

                            type = StatusType.UNKNOWN;

                            String key = (String) data[0];
                            String value = (String) data[1];

                            // Captures the action before this update so the check below can tell
                            // whether the update completed it.
                            ActionType oat = dev.actionType;
                            if ("state".equals(key)) {

                                State state;
                                // An empty state counts as STOPPED, as does any value other than
                                // playing or paused_playback. Locale.ROOT keeps the lower-casing
                                // independent of the device's default locale.
                                if (value == null || value.length() == 0) {
                                    state = State.STOPPED;

                                } else {
                                    value = value.toLowerCase(Locale.ROOT);
                                    if ("playing".equals(value)) {
                                        state = State.PLAYING;

                                    } else if ("paused_playback".equals(value)) {
                                        state = State.PAUSED;

                                    } else {
                                        state = State.STOPPED;

                                    }
                                }

                                // Only a real state change reports STATE; a repeated state leaves
                                // type UNKNOWN and actionType untouched.
                                if (dev.state != state) {
                                    new StringBuilder().append(dev.name).append(" status had changed - ")
                                        .append(DlnaTextUtil.describeState(dev.state))
                                        .append(" -> ")
                                        .append(DlnaTextUtil.describeState(state));

                                    dev.state = state;
                                    type = StatusType.STATE;

                                    // Any state change satisfies an UPDATE_STATE request.
                                    switch (dev.actionType) {
                                        case UPDATE_STATE: {
                                            dev.actionType = ActionType.IDLE;
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }

                                    // Reaching either the current or the previous requested state
                                    // ends the request: both are reset to UNKNOWN and the device
                                    // goes IDLE. For example, requestedState PLAYING and a
                                    // "playing" report clear it.
                                    if (state == dev.lastRequestedState || state == dev.requestedState) {
                                        dev.lastRequestedState = State.UNKNOWN;
                                        dev.requestedState = State.UNKNOWN;

                                        dev.actionType = ActionType.IDLE;
                                    }
                                }

                            } else if ("advrTimeout".equals(key)) {
                                // An unparseable value stores -1. The type stays UNKNOWN, so
                                // listeners are not told about this key.
                                dev.advrTimeout = DlnaTextUtil.parseIntOr(value, -1);
                                dev.lastContactTime = System.currentTimeMillis();

                            } else if ("url".equals(key)) {
                                // Empty or repeated URLs are not reported, but either still
                                // completes a pending UPDATE_URL_AND_DURATION.
                                if (value.length() > 0 && !value.equals(dev.url)) {
                                    dev.url = value;

                                    new StringBuilder()
                                        .append(dev.name)
                                        .append(" on got url ")
                                        .append(value);

                                    type = StatusType.URL;
                                }

                                if (dev.actionType == ActionType.UPDATE_URL_AND_DURATION) {
                                    dev.actionType = ActionType.IDLE;
                                }

                            } else if ("duration".equals(key)) {
                                // parseSeconds yields seconds, which are scaled to milliseconds;
                                // for example, 125 gives 125000. Zero, negative and unchanged
                                // results are not reported.
                                int duration = ApolloUtil.parseSeconds(value) * 1000;
                                if (duration > 0 && duration != dev.duration) {
                                    dev.duration = duration;

                                    new StringBuilder()
                                        .append(dev.name)
                                        .append(" on got duration ")
                                        .append(value);
                                    type = StatusType.DURATION;
                                }

                                // Either a url or a duration report ends UPDATE_URL_AND_DURATION,
                                // so the device can go IDLE before the other value arrives.
                                if (dev.actionType == ActionType.UPDATE_URL_AND_DURATION) {
                                    dev.actionType = ActionType.IDLE;
                                }

                            } else if ("position".equals(key)) {
                                // UPDATE_POSITION completes on any position report, even one equal
                                // to the stored value.
                                if (dev.actionType == ActionType.UPDATE_POSITION) {
                                    dev.actionType = ActionType.IDLE;
                                }

                                int position = ApolloUtil.parseSeconds(value) * 1000;
                                // Unlike duration, a zero or negative position is stored and
                                // reported whenever it differs.
                                if (position != dev.currentPosition) {
                                    new StringBuilder()
                                        .append(dev.name)
                                        .append(" position update ")
                                        .append(value);

                                    dev.currentPosition = position;

                                    type = StatusType.CURRENT_POSITION;
                                }
                            }

                            if (oat != dev.actionType) {
                                new StringBuilder()
                                    .append(dev.name)
                                    .append(" on action ")
                                    .append(DLNADevInfoEx.describeAction(oat))
                                    .append(" done.");
                            }

                            // Every well-formed two-String update refreshes lastContactTime, which
                            // keeps the device out of the stale sweep.
                            dev.lastContactTime = System.currentTimeMillis();
                        }
                        while (false);

                        // Reached even when parsing broke out; notifyStatusUpdate returns at once
                        // for UNKNOWN.
                        notifyStatusUpdate(dev, type);

                    } else if ("actionRes".equals(dm.name)) {
                        onActionResult(dm);

                    } else {
                        new StringBuilder()
                            .append("on unsupport msg - ")
                            .append(dm);

                    }

                    break;
                }

                // Retry loop: while checkDevicesTimeout finds a device ready for an action, it
                // runs again after 2000 ms. Once no device is ready, the loop stops until
                // scheduleCommCheck restarts it.
                case MSG_TYPE_COMM_CHECK: {
                    if (checkDevicesTimeout()) {
                        sendMessageDelayed(obtainMessage(MSG_TYPE_COMM_CHECK), 2000);
                    }
                    break;
                }

                // 检查长时间无通信的设备
                case 3: {
                    // Runs every 38000 ms and stops once the device list is empty.
                    if (checkDevicesStale()) {
                        sendMessageDelayed(obtainMessage(3), 38000L);
                    }
                    break;
                }

                case MSG_TYPE_SEND_SEARCH_DEVICES: {
                    // A search carries an empty device ID. The loop reschedules only if sendAction
                    // queued it, so a closed controller or an invalid environment ends it. The
                    // next delay is 6000 ms with no devices and SEARCH_INTERVAL otherwise, on top
                    // of the action's own 800 ms posting delay.
                    if (sendAction(DlnaAction.create("", "search"))) {
                        sendMessageDelayed(obtainMessage(MSG_TYPE_SEND_SEARCH_DEVICES), devices.size() == 0 ? 6000L : SEARCH_INTERVAL);
                    }
                    break;
                }

                default: {
                    break;
                }
            }
        }
    }

    /**
     * Runs on the looper it is given; every native call in this class is made here, so those calls
     * are serialised on that looper.
     */
    public static final class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            // The outer catch keeps an exception from escaping to the looper; errors are only
            // printed.
            try {
                switch (msg.what) {
                    // 打开DMC
                    case 1: {
                        // The network flag is pushed before nativeOpen so native starts with the
                        // current WiFi state. The listener is registered before opening so a
                        // change right after opening is still queued as message 4.
                        nativeSetNetworkConnected(NetworkMonitor.getNetworkType() != NetworkMonitor.NetworkType.WIFI ? 0 : 1);
                        NetworkMonitor.getInstance().addListener(networkListener);
                        nativeOpen();
                        break;
                    }

                    // 关闭DMC
                    case 2: {
                        // Unregistering before nativeClose stops new network updates from being
                        // queued for a closed controller.
                        NetworkMonitor.getInstance().removeListener(networkListener);
                        nativeClose();
                        break;
                    }

                    case MSG_TYPE_SEND_ACTION: {
                        DlnaAction action = (DlnaAction) msg.obj;
                        try {
                            // The parent is sent first within the same message, so no other queued
                            // action can run between the pair. The parent's own delayMillis is not
                            // applied.
                            if (action.parentAction != null) {
                                nativeSendAction(
                                    action.parentAction.deviceId,
                                    action.parentAction.name,
                                    action.parentAction.arg1,
                                    action.parentAction.arg2,
                                    action.parentAction.data);
                            }
                            nativeSendAction(
                                action.deviceId,
                                action.name,
                                action.arg1,
                                action.arg2,
                                action.data);

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        break;
                    }

                    // 更新网络连接状态
                    case 4: {
                        // arg1 is 1 for WiFi and 0 otherwise, as set by networkListener.
                        nativeSetNetworkConnected(msg.arg1);
                        break;
                    }

                    default: {
                        break;
                    }
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Posts to workHandler instead of calling native directly, so the network flag is set on the
     * work looper. It is one shared instance, so WorkHandler adds and removes the same object.
     */
    static NetworkMonitor.NetworkChangeListener networkListener = new NetworkMonitor.NetworkChangeListener() {

        @Override
        public final void onNetworkChanged(NetworkMonitor.NetworkType type) {
            workHandler.obtainMessage(4, type == NetworkMonitor.NetworkType.WIFI ? 1 : 0, 0).sendToTarget();
        }
    };

    /**
     * Closed means no successful open is counted or no workHandler is set; sendAction and
     * onDeviceRemoved both consult it.
     */
    private static boolean isNotOpen() {
        return openCount.get() <= 0 || workHandler == null;
    }

    /**
     * Listeners first get failure code 1 for any pending action, then onDevRemoved. The
     * descriptive text built here does not affect the map, listeners or timers.
     */
    static void onDeviceRemoved(DlnaMessage dm) {
        DLNADevInfoEx dev = getDevice(dm.deviceId);

        StringBuilder sb = new StringBuilder("on device removed - ");
        if (dev != null) {
            StringBuilder desc = new StringBuilder();
            desc.append("name: ").append(dev.name).append(", ");
            desc.append("state: ").append(DlnaTextUtil.describeState(dev.state)).append(", ");
            desc.append("position: ")
                .append(ApolloUtil.formatTime(dev.currentPosition * 1000, true))
                .append("/")
                .append(ApolloUtil.formatTime(dev.duration * 1000, true))
                .append(", ");
            desc.append("id: ").append(dev.ID).append(", ");
            desc.setLength(desc.length() - 2);
            sb.append(desc.toString());
        }

        if (dev != null) {
            // Removal uses the hash of the ID string, the same key onDeviceAdded used.
            devices.remove(dm.deviceId.hashCode());

            if (listeners != null && listeners.size() > 0) {
                String action = dev.getPendingActionName();
                if (action != null) {
                    // Listeners are copied into an array before the calls, so a callback can
                    // change the set without disturbing the loop.
                    DLNAMediaControllerListener[] ls = new DLNAMediaControllerListener[listeners.size()];
                    listeners.toArray(ls);
                    for (DLNAMediaControllerListener l : ls) {
                        l.onDevExecuteActionFailure(dev.ID, action, 1);
                    }
                }

                if (listeners.size() > 0) {
                    DLNAMediaControllerListener[] ls = new DLNAMediaControllerListener[listeners.size()];
                    listeners.toArray(ls);
                    for (DLNAMediaControllerListener l : ls) {
                        l.onDevRemoved(dev);
                    }
                }
            }
        }

        // This runs even for an unknown ID. With no devices left, the stale sweep and the regular
        // search stop, and if the controller is still open, a search is queued after 6000 ms.
        if (devices.size() == 0) {
            mainHandler.removeMessages(3);
            mainHandler.removeMessages(MSG_TYPE_SEND_SEARCH_DEVICES);

            if (!isNotOpen()) {
                mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_TYPE_SEND_SEARCH_DEVICES), 6000L);
            }
        }
    }

    /**
     * Stores the device, notifies listeners, stamps lastContactTime, and restarts the search timer
     * so the next search comes SEARCH_INTERVAL from now.
     */
    static void onDeviceAdded(DLNADevInfoEx dev) {
        StringBuilder sb = new StringBuilder("on device added - ");
        StringBuilder desc = new StringBuilder();
        desc.append("name: ").append(dev.name).append(", ");
        if (DlnaTextUtil.hasText(dev.manufacturer)) {
            desc.append("manufacturer: ").append(dev.manufacturer).append(", ");
        }
        if (DlnaTextUtil.hasText(dev.modelDescription)) {
            desc.append("modelDescription: ").append(dev.modelDescription).append(", ");
        }
        if (DlnaTextUtil.hasText(dev.modelName)) {
            desc.append("modelName: ").append(dev.modelName).append(", ");
        }
        if (DlnaTextUtil.hasText(dev.modelNumber)) {
            desc.append("modelNumber: ").append(dev.modelNumber).append(", ");
        }
        desc.append("state: ").append(DlnaTextUtil.describeState(dev.state)).append(", ");
        desc.append("position: ")
            .append(ApolloUtil.formatTime(dev.currentPosition, true))
            .append("/")
            .append(ApolloUtil.formatTime(dev.duration, true))
            .append(", ");
        if (DlnaTextUtil.hasText(dev.url)) {
            desc.append("url: ").append(dev.url).append(", ");
        }
        desc.append("id: ").append(dev.ID).append(", ");
        desc.append("advrTimeout: ").append(dev.advrTimeout).append(", ");
        desc.append("icon count: ")
            .append(dev.icons != null && dev.icons.length != 0 ? dev.icons.length : 0)
            .append(", ");
        desc.setLength(desc.length() - 2);
        sb.append(desc.toString());

        // A device re-added with the same ID replaces the earlier entry under that key.
        devices.append(dev.ID.hashCode(), dev);

        if (listeners != null && listeners.size() > 0) {
            DLNAMediaControllerListener[] ls = new DLNAMediaControllerListener[listeners.size()];
            listeners.toArray(ls);
            for (DLNAMediaControllerListener l : ls) {
                l.onDevAdded(dev);
            }
        }

        // These fields are set after onDevAdded runs, so listeners see the values they had before
        // this method set them.
        dev.positionPending = true;
        dev.lastContactTime = System.currentTimeMillis(); //即创建时间，也是最后通信时间

        // The new device is already in the map, so this check pass can start the 2000 ms loop for
        // it.
        scheduleCommCheck();

        mainHandler.removeMessages(MSG_TYPE_SEND_SEARCH_DEVICES);
        // Any pending search is removed first, so only one search message stays queued.
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_TYPE_SEND_SEARCH_DEVICES), SEARCH_INTERVAL);
    }

    /**
     * Keyed by deviceId.hashCode(); every lookup and removal must hash the same string.
     */
    public static SparseArray<DLNADevInfoEx> devices = new SparseArray<DLNADevInfoEx>();

    /**
     * Returns null for an unknown ID; id must be non-null because its hashCode is taken.
     */
    public static DLNADevInfoEx getDevice(String id) {
        return devices.get(id.hashCode());
    }

    /**
     * May be null; every notifier in this class checks for null before copying the set.
     */
    public static HashSet<DLNAMediaControllerListener> listeners;

    /**
     * A reported change restarts the retry loop only when at least one listener is registered.
     */
    static void notifyStatusUpdate(DLNADevInfoEx dev, StatusType type) {
        if (type == StatusType.UNKNOWN) {
            return;
        }

        if (listeners != null && listeners.size() > 0) {
            DLNAMediaControllerListener[] ls = new DLNAMediaControllerListener[listeners.size()];
            listeners.toArray(ls);
            for (DLNAMediaControllerListener l : ls) {
                l.onDevStatusUpdate(dev, type);
            }
            scheduleCommCheck();
        }
    }

    static void onActionResult(DlnaMessage dm) {
        // arg1 0 means success; any other value is passed on as the failure code.
        boolean succ = dm.arg1 == 0;
        String action = (String) dm.data;

        // The native names SetAVTransportURI and Play become SetUrl and Start, both for the checks
        // below and for what listeners receive.
        if ("SetAVTransportURI".equals(action)) {
            action = "SetUrl";

        } else if ("Play".equals(action)) {
            action = "Start";
        }

        DLNADevInfoEx dev = getDevice(dm.deviceId);
        // A result for an unknown device reaches no listener and leaves the retry loop untouched.
        if (dev == null) {
            return;
        }

        if (succ) {
            ActionType oat = dev.actionType;

            // Only SetUrl and Seek results complete a pending action here. A SetUrl success resets
            // duration to 0, so the next positive duration report always counts as a change.
            if ("SetUrl".equals(action)) {
                if (dev.actionType == ActionType.SET_URL) {
                    dev.activeUrl = null;
                    dev.duration = 0;
                    dev.actionType = ActionType.IDLE;
                }

            } else if ("Seek".equals(action)) {
                if (dev.actionType == ActionType.SEEK) {
                    dev.seekPosition = -1;
                    dev.actionType = ActionType.IDLE;
                }
            }

            if (oat != dev.actionType) {
                new StringBuilder()
                    .append(dev.name)
                    .append(" on action ")
                    .append(DLNADevInfoEx.describeAction(oat))
                    .append(" done.");
            }

            // Only a successful result refreshes lastContactTime.
            dev.lastContactTime = System.currentTimeMillis();
        }

        // Unlike the other notifiers, this one has no size check; an empty set simply loops zero
        // times.
        if (listeners != null) {
            DLNAMediaControllerListener[] ls = new DLNAMediaControllerListener[listeners.size()];
            listeners.toArray(ls);

            if (succ) {
                for (DLNAMediaControllerListener l : ls) {
                    l.onDevExecuteActionSuccess(dev.ID, action);
                }

            } else {
                for (DLNAMediaControllerListener l : ls) {
                    l.onDevExecuteActionFailure(dev.ID, action, dm.arg1);
                }
            }
        }

        // Runs for both success and failure, so a failed action can still restart the retry loop.
        scheduleCommCheck();
    }

    /**
     * Runs a check pass at once, which may already send actions, then keeps at most one delayed
     * COMM_CHECK queued. When no device is ready, pending checks are cancelled.
     */
    public static void scheduleCommCheck() {
        if (checkDevicesTimeout()) {
            if (!mainHandler.hasMessages(MSG_TYPE_COMM_CHECK)) {
                mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_TYPE_COMM_CHECK), 2000);
            }

        } else {
            mainHandler.removeMessages(MSG_TYPE_COMM_CHECK);
        }
    }

    /**
     * Makes one pass over all devices; each device either times out or sends its next queued
     * action. Returns true if any device reports isReadyForAction, which is asked only until the
     * first device says yes.
     */
    private static boolean checkDevicesTimeout() {
        boolean result = false;

        for (int i = 0, mySize = devices.size(); i != mySize; ++i) {
            DLNADevInfoEx dev = devices.valueAt(i);

            if (!result) {
                result = dev.isReadyForAction();
            }

            // At 4 or more timeouts, a pending action fails with code 2, the counter resets here,
            // and a devTimeout action goes to native instead of the next queued action.
            if (dev.timeoutCount >= 4) {
                new StringBuilder()
                    .append("communication with \"")
                    .append(dev.name)
                    .append("\" timeout");

                if (listeners != null && listeners.size() > 0) {
                    String action = dev.getPendingActionName();
                    if (action != null) {
                        DLNAMediaControllerListener[] ls = new DLNAMediaControllerListener[listeners.size()];
                        listeners.toArray(ls);
                        for (DLNAMediaControllerListener l : ls) {
                            l.onDevExecuteActionFailure(dev.ID, action, 2);
                        }
                    }
                }

                dev.timeoutCount = 0;
                sendAction(DlnaAction.create(dev.ID, "devTimeout"));

            } else {
                // A device with nothing queued returns null and is skipped.
                DlnaAction action = dev.nextAction();
                if (action != null) {
                    sendAction(action);
                }
            }
        }

        return result;
    }

    /**
     * Returns false without queuing when the controller is closed or MediaEnvironment is invalid.
     * A true result means only that the action was queued, not that native accepted it, and the
     * search loop uses this value to stop itself.
     */
    public static boolean sendAction(DlnaAction action) {
        if (isNotOpen()) {
            new StringBuilder()
                .append("reject to send action \"")
                .append(action.name)
                .append("\" to ")
                .append(action.deviceId)
                .append(", DLNAMediaController had not open!");
            return false;
        }
        if (!MediaEnvironment.valid()) {
            return false;
        }

        // Actions from create, createWithArg and createWithArgs carry 800 ms, so they take the
        // delayed path.
        if (action.delayMillis > 0) {
            workHandler.sendMessageDelayed(workHandler.obtainMessage(MSG_TYPE_SEND_ACTION, action), action.delayMillis);

        } else {
            // Any action with a zero or negative delay is posted for immediate handling.
            workHandler.obtainMessage(MSG_TYPE_SEND_ACTION, action).sendToTarget();

        }

        return true;
    }

    @KeepForRuntime
    private static void onMessage(String devID, String name, int arg1, int arg2, Object data) {
        DlnaMessage dm = new DlnaMessage();
        {
            dm.deviceId = devID;
            dm.name = name;
            dm.arg1 = arg1;
            dm.arg2 = arg2;
            dm.data = data;
        }
        mainHandler.obtainMessage(MSG_TYPE_WEB_MESSAGE, dm).sendToTarget();
    }

    /**
     * 对超过时限无通信的设备发送devTimeout，没有设备时返回false。
     */
    static boolean checkDevicesStale() {
        if (devices.size() == 0) {
            return false;
        }

        // now is read once so every device is measured against the same instant.
        long now = System.currentTimeMillis();
        for (int i = 0, size = devices.size(); i != size; ++i) {
            DLNADevInfoEx dev = devices.valueAt(i);
            // For example, a last contact 31000 ms ago exceeds 30000 and triggers devTimeout. The
            // device is not removed here, so it is flagged again on the next sweep unless
            // something refreshes lastContactTime.
            if (now - dev.lastContactTime > SEARCH_STALE) {
                new StringBuilder()
                    .append(dev.name)
                    .append(" timeout");

                sendAction(DlnaAction.create(dev.ID, "devTimeout"));
            }
        }

        return true;
    }

}
