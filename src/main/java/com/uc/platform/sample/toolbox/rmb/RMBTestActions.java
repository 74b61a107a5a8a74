/*
 * Marker presenter contract for the RMB test; it adds no methods to BaseContract.Presenter.
 */
package com.uc.platform.sample.toolbox.rmb;

import com.uc.platform.framework.mvp.BaseContract;

public interface RMBTestActions extends BaseContract.Presenter {
}
