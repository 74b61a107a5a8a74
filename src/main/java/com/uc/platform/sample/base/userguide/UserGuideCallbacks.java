/*
 * Combines the MVP presenter contract with the adapter's click listener.
 */
package com.uc.platform.sample.base.userguide;

import com.uc.platform.framework.mvp.MvpContract;

interface UserGuideCallbacks extends MvpContract.Presenter, UserGuideAdapter.Listener {
}
