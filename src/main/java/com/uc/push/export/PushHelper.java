/*
 * Static entry points for push. It checks whether an Intent carries a push message, tells which
 * app process is running (main, ":push" or ":channel"), registers with ACCS, sets or removes an
 * alias and reports the outcome, and attaches bus listeners to a bus service. Listener
 * registration shares state with busConnection. busBinder stays null until the service connects,
 * so addPushListener parks listeners in pendingListeners and binds the service. onServiceConnected
 * then adds every parked listener and empties the map, and a disconnect sets busBinder back to
 * null.
 */
package com.uc.push.export;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import com.taobao.agoo.ICallback;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.agoo.f_2;
import com.uc.pshell.PShellLog;
import com.uc.pshell.report.ReportManager;
import com.uc.push.accs.AccsRegistrar;
import com.uc.push.bus.BusPushListener;
import com.uc.push.bus.PushBusBinder;
import com.uc.push.bus.PushBusService;
import com.uc.push.message.PushMessage;
import com.uc.push.stats.EventReporter;
import com.uc.push.stats.PushEventBuilder;
import com.uc.push.util.json.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PushHelper {

     static PushBusBinder busBinder = null;// 这个对象实际上是接收 远程的服务发送过来的 binder
    static HashMap<String, BusPushListener> pendingListeners = new HashMap<>();// 在 bus 服务连接上时，统一添加这些待注册的 push 监听
    private static ServiceConnection busConnection = new ServiceConnection() {
        @Override// android.content.ServiceConnection
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                PushBusBinder iPushBusBinder;
                if (service == null) {// 如果链接为null
                    iPushBusBinder = null;
                } else {
                    // A local interface of the right type is used directly; a null or other result
                    // is wrapped in a Stub.Proxy for calls across processes.
                    IInterface queryLocalInterface = service.queryLocalInterface("com.uc.push.bus.IBusPushBinder");
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof PushBusBinder)) {
                        PushBusBinder proxy = new PushBusBinder.Stub.Proxy(service);
                        iPushBusBinder = proxy;
                    } else {
                        iPushBusBinder = (PushBusBinder) queryLocalInterface;
                    }
                }
                // 现在拿到了 远程的 aidl的代理对象
                busBinder = iPushBusBinder;
                if (pendingListeners.size() > 0) {// 连接之后统一添加额外的监听
                    for (Map.Entry<String, BusPushListener> entry : pendingListeners.entrySet()) {
                        if (entry != null) {
                            // If one add throws, the catch skips the remaining entries and the
                            // clear, so those listeners stay parked.
                            busBinder.addPushListener(entry.getKey(), entry.getValue());
                        }
                    }
                    pendingListeners.clear();
                }
            } catch (Throwable th) {
            }
        }

        @Override// android.content.ServiceConnection
        public final void onServiceDisconnected(ComponentName name) {
            // Once reset, the next addPushListener parks its listener and binds again.
            busBinder = null;
        }
    };
    public static PushConfig config;


    // 判断 intent 是否携带 push 消息
    public static boolean isPushMessage(Intent intent) {
        PushMessage pushMessage = null;
        try {
            String msgJson;
            // Intents with this action carry the JSON in key_push_msg; all others go through four
            // parsers in turn, and the first non-empty result is used.
            if (TextUtils.equals(intent.getAction(), "uc_action_open_push")) {
                msgJson = intent.getStringExtra("key_push_msg");
            } else {
                msgJson = new com.taobao.agoo.b_2().parseMsgFromIntent(intent);
                if (TextUtils.isEmpty(msgJson)) {
                    msgJson = new f_2().parseMsgFromIntent(intent);
                }
                if (TextUtils.isEmpty(msgJson)) {
                    msgJson = new com.taobao.agoo.d_2().parseMsgFromIntent(intent);
                }
                if (TextUtils.isEmpty(msgJson)) {
                    msgJson = new com.taobao.agoo.e_2().parseMsgFromIntent(intent);
                }
            }
            if (!TextUtils.isEmpty(msgJson)) {
                pushMessage = JsonUtils.toObject(msgJson, PushMessage.class);
            }

            // The Intent counts as a push only when its JSON maps to a PushMessage with a
            // non-empty msgId; any exception, such as from a null intent, gives false.
            if (pushMessage != null && !TextUtils.isEmpty(pushMessage.msgId)) {
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }
/**
 * push 进程
 */
    public static boolean isPushProcess(Context context) {
        // Compares the running process name with the package name plus ":push"; a null name from
        // getProcessName gives false.
        return TextUtils.equals(getProcessName(context, android.os.Process.myPid()),
                context.getPackageName() + ":push");
    }
/**
 * channel 进程
 */
    public static boolean isChannelProcess(Context context) {
        return TextUtils.equals(getProcessName(context, android.os.Process.myPid()), context.getPackageName() + ":channel");
    }
/**
 * 当前是不是主进程
 */
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(getProcessName(context, android.os.Process.myPid()), context.getPackageName());
    }
// 获取pName
    public static String getProcessName(Context context, int pid) {
        // Scans the running app processes for the given pid, and returns null when the list is
        // null or has no match.
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes) {
            if (runningAppProcessInfo.pid == pid) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }
/**
 * 设置别名，成功后上报 bind_alias
 */
    public static void setAlias(Context context, String alias, AliasCallback aliasCallback) {
        try {
            AccsRegistrar.setAlias(context, alias, new ICallback() {
                @Override
                public final void onSuccess() {
                    PShellLog.logError("PushService", "setAlias success, alias is " + alias);
                    PushEventBuilder.getInstance();
                    // On success the alias goes under key push_alias to both ReportManager and
                    // EventReporter as event bind_alias.
                    String aliasValue = alias;
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("push_alias", aliasValue);
                    ReportManager.getInstance().report(hashMap, "bind_alias");
                    EventReporter.instance.report(hashMap, "bind_alias");

                }

                @Override
                public final void onFailure(String errorCode, String errorMsg) {
                    // A failure is only logged, and exceptions thrown by setAlias itself are
                    // caught and ignored.
                    PShellLog.logError("PushService", "setAlias failure," + errorCode + "," + errorMsg);

                }
            });
        } catch (Throwable th) {
        }
    }
/**
 * 移除别名，成功后上报 unbind_alias
 */
    public static void removeAlias(Context context, AliasCallback aliasCallback) {
        try {
            TaobaoRegister.removeAlias(context, new ICallback() {
                @Override
                public final void onSuccess() {
                    PShellLog.logError("PushService", "remove alias success");
                    PushEventBuilder.getInstance();
                    // The unbind report carries an empty parameter map.
                    HashMap<String, String> hashMap = new HashMap<>();
                    ReportManager.getInstance().report(hashMap, "unbind_alias");
                    EventReporter.instance.report(hashMap, "unbind_alias");
                }

                @Override
                public final void onFailure(String errorCode, String errorMsg) {
                    PShellLog.logError("PushService", "remove alias fail");

                }
            });
        } catch (Throwable th) {
        }
    }
/**
 * Adds a listener for the pushes of bus. Until the bus service is connected the listener waits in
 * pendingListeners (one per bus), and the connection adds them all.
 */
    public static void addPushListener(Context context, String bus, BusPushListener listener) {
        try {
            if (busBinder != null) {
                busBinder.addPushListener(bus, listener);
                return;
            }
            // A later listener for the same bus replaces the parked one, and each call binds again
            // while the service is not connected.
            pendingListeners.put(bus, listener);
            // BIND_AUTO_CREATE starts the service if needed; onServiceConnected arrives later and
            // asynchronously.
            context.bindService(new Intent(context, PushBusService.class), busConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable th) {
        }
    }
/**
 * Registers with ACCS; the first success binds agoo, and the result goes to callback (may be null).
 */
    public static void register(Application application, RegisterCallback callback) {
        AccsRegistrar.register(application, new PushRegisterListener(application, callback));
    }
/** 注册回调
 */
    public interface RegisterCallback {

        /**
         * onFailure gets an error code and message, and onSuccess gets the device token.
         */
        void onFailure(String errorCode, String errorMessage);

        void onSuccess(String deviceToken);
    }

    /**
     * Declares no methods; setAlias and removeAlias take it but never call it.
     */
    public interface AliasCallback {
    }
}
