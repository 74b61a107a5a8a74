/*
 * View contract the RMB test presenter drives: messages, the utdid text, and the connection state.
 */
package com.uc.platform.sample.toolbox.rmb;

import com.uc.platform.framework.mvp.BaseContract;

public interface RMBTestView extends BaseContract {
    interface View extends BaseContract.View {

        void showMessage(String message);

        void showUtdid(String utdidText);

        void showState(String stateText, boolean isConnected);
    }
}
