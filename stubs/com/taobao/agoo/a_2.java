/* Stand-in for the Agoo push SDK (com.taobao.agoo), which can't be had here: a plain stand-in for the push server (see TaobaoRegister). */
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;

/** Notification-click hook of an activity: an intent carrying a push "body" goes to onMessage. */
public abstract class a_2 {
    public abstract void onMessage(Intent intent);

    /** Called from the activity's onCreate. */
    public void b(Context context, Intent intent) {
        dispatch(intent);
    }

    public void onNewIntent(Intent intent) {
        dispatch(intent);
    }

    private void dispatch(Intent intent) {
        if (intent != null && intent.getStringExtra("body") != null) {
            onMessage(intent);
        }
    }
}
