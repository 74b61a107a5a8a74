/*
 * Asynchronous boot task that opens the user guide page when UserGuideUtil says it should be
 * shown. It reports completion only when the guide callback fires.
 */
package com.uc.platform.sample.base.booter.task;

import java.util.HashMap;

import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.guide.UserGuideCallbacks;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.router.FlutterRouter;
import com.uc.platform.sample.base.userguide.GuideCompleteCallback;
import com.uc.platform.sample.base.userguide.UserGuideUtil;

public final class UserGuideTask extends BootTask {

    private GuideCompleteCallback guideListener = new GuideCompleteCallback() {
        @Override
        public void onUserGuideComplete() {
            markFinished();
        }
    };

    public UserGuideTask(int taskId) {
        super(taskId, "UserGuide");
        // Registered in the constructor, so the callback exists even if shouldRun later returns
        // false. Completion comes from this callback, not from run returning.
        UserGuideCallbacks.register(guideListener);
        markAsync();
    }

    @Override
    public boolean shouldRun() {
        return UserGuideUtil.shouldShowUserGuide();
    }

    @Override
    public void run() {
        // Opens the user guide page through the Flutter router.
        HashMap<String, Object> args = new HashMap<>();
        // The route is opened with an empty argument map.
        FlutterRouter.route(new AppContextImpl(), "/main/userguide", args);
    }
}
