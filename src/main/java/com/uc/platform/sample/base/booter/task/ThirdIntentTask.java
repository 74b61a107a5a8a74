/*
 * Boot task that routes the Intent the app was started with. It wraps Booter.bootIntent in a
 * PushRouter and ignores plain launcher starts. It then offers the Intent to the channel SDK's
 * UCLink parser first. If a link is found, it records the entry source as "deeplink" and handles
 * the link; otherwise it attaches a PushClickHandler to the router and passes it the router's
 * context and Intent. Exceptions are caught and logged, so run never throws an Exception to the
 * booter.
 */
package com.uc.platform.sample.base.booter.task;

import android.content.Intent;

import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.activation.export.UCLink;
import com.uc.platform.sample.base.booter.Booter;
import com.uc.platform.sample.base.booter.BootLog;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.booter.PushRouter;
import com.uc.platform.sample.base.booter.PushClickHandler;
import com.uc.platform.sample.base.booter.launchtrack.EntryConfig;

/**
 * 三方推送或者其它的 deeplink 类似这种情况的启动 Intent
 */
public final class ThirdIntentTask extends BootTask {

    public ThirdIntentTask(int taskId) {
        super(taskId, "ThirdIntentTask");
    }

    @Override
    public void run() {
        Intent thirdIntent = Booter.bootIntent;
        try {
            PushRouter pushRouter = new PushRouter(getApplication(), thirdIntent);
            // Nothing to route when the router holds no Intent or the Intent is an ACTION_MAIN
            // launcher start.
            if (pushRouter.mIntent == null
                    || Intent.ACTION_MAIN.equals(pushRouter.mIntent.getAction())) {
                return;
            }

            // 先看是否是 UC Deeplink
            final boolean isUCLink = tryRunUCLink(pushRouter);
            if (isUCLink) {
                return;
            }

            // 不是 UC Deeplink，交给推送 Intent 的处理器
            pushRouter.pushService = new PushClickHandler(pushRouter);
            // The handler is stored on the router before it is called, and it receives the
            // router's own context and Intent.
            pushRouter.pushService.b(pushRouter.mContext, pushRouter.mIntent);
        } catch (Exception e) {
            BootLog.i("ThirdIntentTask", "run Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private static boolean tryRunUCLink(PushRouter pushRouter) {
        final UCLink ucLink = Bridge.getInstance().parseUCLink(pushRouter.mIntent);
        if (ucLink == null) {
            return false;
        }

        // Sets the entry source before the link is handled; returning true makes run skip push
        // handling entirely.
        EntryConfig.EntryUpdater.updateValue("deeplink");
        PushRouter.handleUcLink(ucLink);
        return true;
    }
}
