/*
 * When run, this binds the current unet engine's bridge to the SyncManager and registers the
 * manager as the native RMB message callback and as the bridge's engine callback. It then posts
 * the bridge's start task and creates the channel syncer and store on that bridge. Tasks that use
 * the syncer or the store must run after this one on the same worker.
 */
package com.uc.base.net.sync;

import com.alibaba.mbg.unet.internal.RmbMessageCallbackBridge;
import com.alibaba.mbg.unet.internal.UpaasManagerInternalJni;
import com.uc.base.net.unet.impl.UnetBridge;
import com.uc.base.net.unet.impl.UnetEngineImpl;
import com.uc.base.net.unet.impl.UnetEngineProvider;

/** 把引擎绑定到SyncManager，并注册RmbMessageCallback。 */
public final class EngineInitTask implements Runnable {
    final SyncManager manager;

    public EngineInitTask(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        UnetEngineImpl engine = (UnetEngineImpl)UnetEngineProvider.SingletonHolder.INSTANCE.currentEngine();
        manager.engine = engine.bridge;

        final UnetBridge bridge = manager.engine;
        final UnetBridge.RmbCallback callback = bridge.new RmbCallback(manager);
        synchronized (UnetBridge.class) {
            // The native callback is set while holding the UnetBridge class lock.
            UpaasManagerInternalJni.nativeSetRmbCallback(new RmbMessageCallbackBridge(callback));
        }
        bridge.engineCallback = manager;
        bridge.engine.taskRunner.post(bridge.new StartTask());

        manager.syncer = new ChannelSyncer(manager.engine);
        manager.channelStore = new ChannelStore(manager.engine);
    }
}
