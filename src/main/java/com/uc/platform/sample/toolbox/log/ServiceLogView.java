/*
 * Contract whose View is handed the log lines to display through showLogs.
 */
package com.uc.platform.sample.toolbox.log;

import com.uc.platform.framework.mvp.BaseContract;

import java.util.List;

public interface ServiceLogView extends BaseContract {
    interface View extends BaseContract.View {
        void showLogs(List<String> logs);
    }
}
