/* Stand-in for the Agoo push SDK (com.taobao.agoo), which can't be had here: a plain stand-in for the push server (see TaobaoRegister). */
package com.taobao.agoo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Service that receives Agoo messages: each start intent is passed to onMessage. */
public abstract class TaobaoBaseIntentService extends Service {
    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
