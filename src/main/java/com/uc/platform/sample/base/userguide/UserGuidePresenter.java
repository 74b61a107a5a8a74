/*
 * Finishes the guide when the last page is clicked. It broadcasts user_guide_complete, stores
 * USER_GUIDE_VERSION as the shown version, then asks the view to close. The lifecycle and message
 * hooks do nothing.
 */
package com.uc.platform.sample.base.userguide;

import android.os.Bundle;

import com.uc.platform.framework.event.EventDispatcher;
import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.platform.framework.util.SharedPrefsUtils;

public class UserGuidePresenter extends BasePresenter<UserGuideContract.View, Object> implements UserGuideCallbacks {
    @Override
    public final void onCreate() {
    }

    @Override
    public final void onMessage(final String ev, final Bundle data) {
    }

    @Override
    public final void onUserGuideComplete() {
        EventDispatcher.SingletonHolder.INSTANCE.send("user_guide_complete");
        SharedPrefsUtils.putInt("HAS_SHOWN_USER_GUIDE_VERSION", UserGuideUtil.USER_GUIDE_VERSION);
        getView().close();
    }
}
