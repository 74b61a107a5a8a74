/*
 * Turns notification clicks into parsed PushMessage objects for a subclass's handleMessage and
 * reports a click for each message it parses. onMessage reads the "body" extra in a TaskRunner
 * task, parses it as JSON, sets channel from "message_source", reports the click and hands the
 * message on. A missing, empty or unparsable payload is passed on as null instead. The two
 * lifecycle overrides catch intents with action "uc_action_open_push", which carry a JSON message
 * in "key_push_msg", and handle them directly instead of passing them to the superclass.
 */
package com.uc.push.accs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.uc.pshell.PShellLog;
import com.uc.push.message.PushMessage;
import com.uc.push.stats.PushEventBuilder;
import com.uc.push.util.TaskRunner;
import com.uc.push.util.json.JsonUtils;

public abstract class BaseClickNotifyHandler extends com.taobao.agoo.a_2 {

    @Override
    public final void onMessage(Intent intent) {
        // The parsing and the handler call are posted to TaskRunner instead of running inline.
        TaskRunner.post(2, new Runnable() {
            @Override
            public void run() {

                if (intent != null && intent.getExtras() != null) {
                    String payload = intent.getExtras().getString("body");
                    if (!TextUtils.isEmpty(payload)) {
                        try {
                            PushMessage pushMessage = JsonUtils.toObject(payload, PushMessage.class);
                            // If toObject yields null, this line throws, and the catch passes null
                            // to handleMessage.
                            pushMessage.channel = intent.getExtras().getString("message_source");

                            PushEventBuilder.getInstance().reportClick(pushMessage);

                            handleMessage(pushMessage);
                        } catch (Exception e) {
                            PShellLog.logError("BaseClickNotifyHandler", "Push message parse error, origin payload is " + payload + ", exception is " + e);
                            handleMessage(null);
                        }
                    } else {
                        handleMessage(null);
                    }
                } else {
                    handleMessage(null);
                }
            }
        }, null, false, 0L);
    }

    /**
     * Called with null when no message could be read, so implementations must accept null.
     */
    public abstract void handleMessage(PushMessage pushMessage);

    @Override
    public final void b(Context context, Intent intent) {
        PShellLog.logError("BaseClickNotifyHandler", "Activity onCreate " + intent);
        if (!isOpenPushIntent(intent)) {
            super.b(context, intent);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        PShellLog.logError("BaseClickNotifyHandler", "Activity onNewIntent " + intent);
        if (!isOpenPushIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    /**
     * Returning true after handling the message here keeps the superclass from processing the same
     * intent.
     */
    private boolean isOpenPushIntent(Intent intent) {
        boolean isOpenAction = TextUtils.equals(intent.getAction(), "uc_action_open_push");
        if (!isOpenAction) {
            return false;
        } else {
            PushMessage pushMessage = JsonUtils.toObject(intent.getStringExtra("key_push_msg"), PushMessage.class);
            // As in onMessage, a click is reported only for a parsed message.
            if (pushMessage != null) {
                PushEventBuilder.getInstance().reportClick(pushMessage);
            }
            handleMessage(pushMessage);
            return true;
        }
    }
}
