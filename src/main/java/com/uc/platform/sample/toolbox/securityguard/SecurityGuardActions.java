/*
 * Marker presenter contract for the security guard page; it adds no methods to
 * BaseContract.Presenter.
 */
package com.uc.platform.sample.toolbox.securityguard;

import com.uc.platform.framework.mvp.BaseContract;

public interface SecurityGuardActions extends BaseContract.Presenter {
}
