/*
 * Contract whose View shows a single status string.
 */
package com.uc.platform.sample.toolbox.securityguard;

import com.uc.platform.framework.mvp.BaseContract;

public interface SecurityGuardContract extends BaseContract {
    interface View extends BaseContract.View {
        void showStatus(String status);
    }
}
