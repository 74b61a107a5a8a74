/*
 * Marker presenter contract for the service log; it adds no methods to BaseContract.Presenter.
 */
package com.uc.platform.sample.toolbox.log;

import com.uc.platform.framework.mvp.BaseContract;

public interface ServiceLogActions extends BaseContract.Presenter {
}
