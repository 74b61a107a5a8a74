package com.uc.platform.sample.toolbox.cms;

import com.uc.platform.framework.mvp.MvpContract;

/**
 * Declares no members of its own beyond MvpContract.Presenter.
 */
public interface CMSTestPresenterContract extends MvpContract.Presenter {
}
