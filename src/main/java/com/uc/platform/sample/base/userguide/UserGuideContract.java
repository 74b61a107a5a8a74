/*
 * Declares the view contract: the presenter can close the guide screen.
 */
package com.uc.platform.sample.base.userguide;

import com.uc.platform.framework.mvp.MvpContract;

public final class UserGuideContract implements MvpContract {

    interface View extends MvpContract.View {

        void close();
    }
}
