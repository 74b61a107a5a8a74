/* Stand-in for the ACCS push SDK (com.taobao.accs), which can't be had here: a plain stand-in that binds in process. */
package com.taobao.accs;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An ACCS client per config tag; binding the app succeeds (200). */
public final class ACCSClient {
    static final Map<String, ACCSClient> clients = new ConcurrentHashMap<>();

    public static void init(Context context, AccsClientConfig config) {
        clients.put(config.tag, new ACCSClient());
    }

    /** The client made by init for tag; throws IllegalStateException when none was. */
    public static ACCSClient getAccsClient(String tag) {
        ACCSClient client = clients.get(tag);
        if (client == null) {
            throw new IllegalStateException("ACCSClient not initialized: " + tag);
        }
        return client;
    }

    public final void bindApp(String ttid, IAppReceiver receiver) {
        if (receiver != null) {
            receiver.onBindApp(200);
        }
    }
}
