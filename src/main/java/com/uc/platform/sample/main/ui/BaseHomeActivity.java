/*
 * Base class for home screens. It passes push-notification intents to a click handler and needs a
 * second exit request within two seconds before it leaves. It posts a foreground task to the UNet
 * engine on every resume and a background task when the activity is destroyed.
 */
package com.uc.platform.sample.main.ui;

import android.content.Intent;
import android.os.Bundle;

import anet.channel.e_2;

import com.uc.base.net.unet.impl.UnetEngine;
import com.uc.base.net.unet.impl.EnterBackgroundTask;
import com.uc.base.net.unet.impl.EnterForegroundTask;
import com.uc.platform.framework.base.BaseActivity;
import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.platform.sample.base.endpoints.NetworkEnv;
import com.uc.push.accs.BaseClickNotifyHandler;
import com.uc.push.message.PushMessage;

/**
 * 主页 Activity 基类
 */
public abstract class BaseHomeActivity<Presenter extends BasePresenter> extends BaseActivity {

    private BaseClickNotifyHandler clickNotifyHandler = new BaseClickNotifyHandler(){
        @Override
        public void handleMessage(PushMessage pushMessage) {
            // TODO 处理推送消息
        }
    };

    private long lastBackPressTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this activity and its launch intent to the push handler.
        clickNotifyHandler.b(this, getIntent());
    }

    @Override
    public final void exitActivity() {
        long now = System.currentTimeMillis();
        // 退出应用
        if (now - lastBackPressTime <= 2000) {
            super.exitActivity();
        } else {
            lastBackPressTime = now;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        e_2.isBackground = false;
        UnetEngine unetEngine = NetworkEnv.getUnetEngine().unetEngine;
        unetEngine.post(new EnterForegroundTask(unetEngine));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UnetEngine unetEngine = NetworkEnv.getUnetEngine().unetEngine;
        // Posted on destroy rather than on pause, so the background task runs only when this
        // activity ends.
        unetEngine.post(new EnterBackgroundTask(unetEngine));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets the push handler see intents delivered to an activity that is already running.
        clickNotifyHandler.onNewIntent(intent);
    }
}
