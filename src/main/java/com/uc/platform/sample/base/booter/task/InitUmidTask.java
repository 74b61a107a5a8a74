package com.uc.platform.sample.base.booter.task;

import android.app.Application;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.util.base.thread.TaskExecutor;

/**
 * 获取无线保镖umid token
 */
public final class InitUmidTask extends BootTask {

    public InitUmidTask(int level) {
        super(level, "InitUmid");
    }

    @Override
    public void run() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Application app = getApplication();

                // 无线保镖服务
                try {
                    IUMIDComponent umid = SecurityGuardManager
                            .getInstance(app)
                            .getUMIDComp();
                    if(umid == null)
                        return;
                    umid.initUMID(0, new UmidInitListener(InitUmidTask.this));
                } catch (Exception e) {
                    new StringBuilder("Get UMID Component failed:")
                            .append(e.getMessage())
                            .append(",")
                            .append(e.toString());
                }
            }
        }, null, 10);
    }
}
