/* Stand-in for the Agoo push SDK (com.taobao.agoo), which can't be had here: a plain stand-in for the push server, in
 * this process. Registration returns a device token, the alias and the binding are kept, and sendData delivers a data
 * message to the app's message receive service as the push channel would. */
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Locale;

/** Agoo registration, binding, aliases and message delivery. */
public final class TaobaoRegister {
    static volatile String receiveService;
    static volatile String deviceToken;
    /** The alias the server holds for this device, or null. */
    public static volatile String alias;
    /** Whether the device is bound to the app (bindAgoo). */
    public static volatile boolean bound;

    private TaobaoRegister() {
    }

    public static void setAgooMsgReceiveService(String serviceClassName) {
        receiveService = serviceClassName;
    }

    /** Gives the device token (made on the first registration, the same afterwards); fails without an app key. */
    public static void register(Context context, String tag, String appKey, String appSecret, String ttid,
                                IRegister callback) {
        if (TextUtils.isEmpty(appKey)) {
            callback.onFailure("-2", "no app key");
            return;
        }
        synchronized (TaobaoRegister.class) {
            if (deviceToken == null) {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) token.append(String.format(Locale.US, "%02x", b));
                deviceToken = token.toString();
            }
        }
        callback.onSuccess(deviceToken);
    }

    public static void bindAgoo(Context context, ICallback callback) {
        bound = true;
        succeed(callback);
    }

    public static void setAlias(Context context, String alias, ICallback callback) {
        TaobaoRegister.alias = alias;
        succeed(callback);
    }

    public static void removeAlias(Context context, ICallback callback) {
        alias = null;
        succeed(callback);
    }

    /**
     * Delivers a data message as the push channel does: starts the message receive service set by
     * setAgooMsgReceiveService with the extras "body" and "message_source". False when none is set.
     */
    public static boolean sendData(Context context, String body, String source) {
        if (receiveService == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, receiveService);
        intent.putExtra("body", body);
        intent.putExtra("message_source", source);
        return context.startService(intent) != null;
    }

    private static void succeed(ICallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
