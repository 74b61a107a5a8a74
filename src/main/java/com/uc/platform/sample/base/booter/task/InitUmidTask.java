/*
 * Boot task that, on a TaskExecutor worker, gets the UMID component from SecurityGuardManager and
 * starts its initialisation with a UmidInitListener, which saves the resulting token. Completion
 * is reported from the worker's finally block. The booter is therefore released once initUMID
 * returns, the component is missing or an exception is thrown, and it does not wait for the
 * listener's callback.
 */
package com.uc.platform.sample.base.booter.task;

import android.app.Application;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.toolbox.DiagnosticsLogger;
import com.uc.util.base.thread.TaskExecutor;

/**
 * 获取无线保镖umid token
 */
public final class InitUmidTask extends BootTask {

    public InitUmidTask(int taskId) {
        super(taskId, "InitUmid");
        // Paired with the notifyFinished call in the worker's finally block, not with the return
        // from run.
        markAsync();
    }

    @Override
    public void run() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Application app = getApplication();

                // 无线保镖服务
                try {
                    SecurityGuardManager securityGuard = SecurityGuardManager.getInstance(app);
                    DiagnosticsLogger.Holder.INSTANCE.reportSecurityGuard("无线保镖 初始化");
                    IUMIDComponent umid = securityGuard.getUMIDComp();
                    // A null component ends the attempt quietly; the finally block still reports
                    // completion.
                    if(umid == null)
                        return;
                    umid.initUMID(0, new UmidInitListener(InitUmidTask.this));
                } catch (Exception e) {
                    // Any failure is only logged, with both the message and toString, and no token
                    // is stored.
                    DiagnosticsLogger.Holder.INSTANCE.reportSecurityGuard(new StringBuilder("Get UMID Component failed:")
                            .append(e.getMessage())
                            .append(",")
                            .append(e.toString()).toString());
                } finally {
                    notifyFinished();
                }
            }
        }, null, 10);
    }
}
