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

    /**
     * Must finish before registerChannel or push handling, which read channelStore and syncer.
     */
    @Override
    public final void run() {
        UnetEngineImpl engine = (UnetEngineImpl)UnetEngineProvider.SingletonHolder.INSTANCE.currentEngine();
        manager.engine = engine.bridge;

        final UnetBridge engine2 = manager.engine;
        final UnetBridge.RmbCallback callback = engine2.new RmbCallback(manager);
        synchronized (UnetBridge.class) {
            UpaasManagerInternalJni.nativeSetRmbCallback(new RmbMessageCallbackBridge(callback));
        }
        // Set before StartTask is posted, so callbacks raised during start reach the manager.
        engine2.engineCallback = manager;
        engine2.engine.taskRunner.post(engine2.new StartTask());

        manager.syncer = new ChannelSyncer(manager.engine);
        manager.channelStore = new ChannelStore(manager.engine);
    }
}
