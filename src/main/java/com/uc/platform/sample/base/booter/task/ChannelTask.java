/*
 * Boot task that starts channel matching for this install: it sets up the channel SDK bridge with
 * the app key, then asks it to match, passing the device utdid.
 */
package com.uc.platform.sample.base.booter.task;

import android.app.Application;

import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.base.export.SDKConfig;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.channel.ChannelPrefs;
import com.uc.platform.sample.base.endpoints.AppSecrets;
import com.ut.device.UTDevice;

import java.util.HashMap;

/**
 * 渠道匹配：向渠道 SDK 查询本次安装的渠道，结果由 ChannelPrefs.ChannelMatchListener 保存
 */
public final class ChannelTask extends BootTask {

    public ChannelTask(int taskId) {
        super(taskId, "ChannelTask");
    }

    @Override
    public void run() {
        Application application = getApplication();
        // Init runs first, on the same Bridge instance that startChannelMatch then uses.
        Bridge.getInstance().init(application, new SDKConfig(AppSecrets.APP_KEY));
        HashMap<String, String> extra = new HashMap<>();
        extra.put("utdid", UTDevice.getUtdid(application));
        // run ends right after this call and never reads the match result itself.
        Bridge.getInstance().startChannelMatch(application, extra,
                new ChannelPrefs.ChannelMatchListener(application));
    }
}
