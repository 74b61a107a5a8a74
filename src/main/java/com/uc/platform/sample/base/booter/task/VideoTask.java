/*
 * Gives the video player's Settings the application context and forwards preload statistics from
 * PreLoader to UserTrack as "video_preload" events.
 */
package com.uc.platform.sample.base.booter.task;

import com.uc.apollo.Settings;
import com.uc.apollo.preload.PreLoader;
import com.uc.base.usertrack.UserTrack;
import com.uc.platform.sample.base.booter.BootTask;

import java.util.HashMap;

/**
 * 视频模块需要的初始化：Apollo 的 Context 和 Preload 的统计上报
 */
public final class VideoTask extends BootTask {

    public VideoTask(int taskId) {
        super(taskId, "VideoTask");
    }

    @Override
    public void run() {
        Settings.setContext(getApplication());
        PreLoader.setStatisticUploadListener(map -> uploadPreloadStats(map));
    }

    /**
     * Passes the map unchanged to trackEvent and always returns true.
     */
    private static boolean uploadPreloadStats(HashMap map) {
        UserTrack.Holder.INSTANCE.trackEvent("video_preload", map);

        return true;
    }
}
