/*
 * Builds the parameter map for push show and click events and sends it to both ReportManager and
 * EventReporter, each under its own event name. The map joins message fields, the current hour,
 * screen state read through mContext, and appName. Callers must set mContext and appName first;
 * without mContext the screen checks fall back to their failure values ("0", "0" and "1"), and
 * without appName "app" is null.
 */
package com.uc.push.stats;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;

import com.uc.pshell.report.ReportManager;
import com.uc.push.message.PushMessage;

import java.util.Calendar;
import java.util.HashMap;

public final class PushEventBuilder  {
    private static PushEventBuilder instance;
    public String appName;
    public Context mContext;

    /**
     * Creates the shared instance on first call; the public constructor still lets other instances
     * exist.
     */
    public static PushEventBuilder getInstance() {
        if (instance == null) {
            instance = new PushEventBuilder();
        }
        return instance;
    }

    public PushEventBuilder() {

    }
    public final void reportClick(PushMessage pushMessage) {
        HashMap<String, String> buildParams = buildParams(pushMessage);
        ReportManager.getInstance().report(buildParams,"click_push");
        EventReporter.instance.report(buildParams,"push_clk");
    }
    public final void reportShow(PushMessage pushMessage) {
        HashMap<String, String> buildParams = buildParams(pushMessage);
        ReportManager.getInstance().report(buildParams,"show_push");
        EventReporter.instance.report(buildParams,"push_show");
    }
    public  HashMap<String, String> buildParams(PushMessage pushMessage) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // The message id is stored under two keys, msgId and message_id.
        paramsMap.put("msgId", pushMessage.msgId);
        paramsMap.put("message_id", pushMessage.msgId);
        paramsMap.put("bus", pushMessage.bus);
        paramsMap.put("push_channel", pushMessage.channel);
        paramsMap.put("cmd", pushMessage.cmd);
        paramsMap.put("url", pushMessage.openUrl);
        paramsMap.put("style", String.valueOf(pushMessage.style));
        // Hour of day from 0 to 23; at 2:30 pm this puts "14".
        paramsMap.put("hour", String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        // Each screen flag is written as "1" for true and "0" for false.
        paramsMap.put("screen_on", isScreenOn() ? "1" : "0");
        paramsMap.put("screen_lock", isKeyguardLocked() ? "1" : "0");
        paramsMap.put("screen_port", isPortrait() ? "1" : "0");
        paramsMap.put("app", this.appName);
        // dataMap entries are added last, so a key such as "url" in dataMap overwrites the value
        // built above.
        if (pushMessage.dataMap != null && pushMessage.dataMap.size() > 0) {
            paramsMap.putAll(pushMessage.dataMap);
        }
        return paramsMap;
    }

    private boolean isScreenOn() {
        try {
            PowerManager powerManager = (PowerManager) this.mContext.getSystemService(Context.POWER_SERVICE);
            // Below API 20 this uses isScreenOn, and from 20 on isInteractive; any exception, such
            // as a null mContext, counts as screen off.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                return powerManager.isScreenOn();
            }
            return powerManager.isInteractive();
        } catch (Exception unused) {
            return false;
        }
    }

    private boolean isPortrait() {
        try {
            // A failure counts as portrait.
            return this.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        } catch (Exception unused) {
            return true;
        }
    }

    private boolean isKeyguardLocked() {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) this.mContext.getSystemService(Context.KEYGUARD_SERVICE);
            // Below API 28 this uses inKeyguardRestrictedInputMode, and from 28 on
            // isKeyguardLocked; a failure counts as not locked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return keyguardManager.inKeyguardRestrictedInputMode();
            }
            return keyguardManager.isKeyguardLocked();
        } catch (Exception unused) {
            return false;
        }
    }
}
