/*
 * Presenter with no setup work. It reacts only to the msg_test_native message, reading that
 * message's key_toast text into a local string.
 */
package com.uc.platform.sample.main.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.platform.framework.mvp.PresenterContract;

public class DefaultPresenter
        extends BasePresenter<Object, BaseMessageHandler>
        implements PresenterContract.MessageReceiver {

    @Override
    public final void onCreate() {

    }

    @Override
    public final void onMessage(String what, Bundle params) {
        String msg = "";
        if (TextUtils.equals("msg_test_native", what)) {
            // A null bundle leaves msg empty instead of throwing on getString.
            if (null == params) {
                msg = "";
            } else {
                msg = params.getString("key_toast");
            }
            new StringBuilder().append("onMessage what=").append(what).append(", msg=").append(msg);
        }
    }
}
