/*
 * Logs account lifecycle callbacks and, on login or logout, sends a global account-state event to
 * web pages through the web container service. Login and logout build the same JSON payload, a
 * state string plus a result of 0, and send it under one event name. If no web container service
 * is registered, the event is dropped after logging. Messages other than the two known names are
 * ignored.
 */
package com.uc.platform.account;

import android.os.Bundle;

import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.framework.controller.RouteTarget;
import com.uc.platform.webcontainer.WebContainerService;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountController extends RouteTarget {

    private static final String TAG = "AccountController";

    @Override
    public final void onCreate() {
        PlatformLog.d(TAG, "onCreate");
    }

    @Override
    public final void onMessage(String msg, Bundle args) {
        if ("account_test_msg".equals(msg)) {
            PlatformLog.d(TAG, "onMessage: %s", "ACCOUNT_TEST_MSG");
        } else if ("init_after_startup".equals(msg)) {
            PlatformLog.d(TAG, "onMessage: %s", "MSG_INIT_AFTER_STARTUP");
        }
    }

    @Override
    public final void onAccountLogout(boolean isKicketOut) {
        PlatformLog.d(TAG, "onAccountLogoutSuccess, isKicketOut{%b}", isKicketOut);
        // send event
        JSONObject data = new JSONObject();
        // A failed put is only printed, and the event is still sent with whatever fields were
        // added.
        try {
            data.put("state", "logout");
            data.put("result", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The service is looked up on every call rather than cached, so a service registered after
        // this controller was created is still reached.
        WebContainerService webService = this.getServiceManager().getService(WebContainerService.class);
        if (webService == null)
            return;

        webService.sendEvent("UCEVT_Global_AccountStateChange", data);
    }

    @Override
    public final void onForegroundStateChanged(boolean isForeground) {
        PlatformLog.d(TAG, "onForegroundStateChanged, isForeground{%b}", isForeground);
    }

    @Override
    public final void onAccountLogin() {
        PlatformLog.d(TAG, "onAccountLoginSuccess");

        // send event
        JSONObject data = new JSONObject();
        try {
            data.put("state", "login");
            data.put("result", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebContainerService webService = this.getServiceManager().getService(WebContainerService.class);
        if (webService == null) return;

        webService.sendEvent("UCEVT_Global_AccountStateChange", data);
    }
}
