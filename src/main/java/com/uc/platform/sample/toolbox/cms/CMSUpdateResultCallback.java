/*
 * Adapts the CMS SDK's update callback to the presenter's view: success shows a fixed message, and
 * failure shows a message with the error code and text. The view is read from the presenter on
 * each callback.
 */
package com.uc.platform.sample.toolbox.cms;

import com.uc.sdk.cms.listener.CMSUpdateCallback;

/**
 * Turns the result of a CMS update into a message for the view.
 */
public final class CMSUpdateResultCallback implements CMSUpdateCallback {
	final CMSTestPresenter presenter;

	public CMSUpdateResultCallback(CMSTestPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onComplete() {
		presenter.getView().showMessage("更新成功");
	}

	@Override
	public final void onFail(String code, String msg) {
		// code and msg are shown exactly as the callback passes them.
		presenter.getView().showMessage("更新失败: code=" + code + ", msg=" + msg);
	}
}
