package com.uc.platform.framework.mvp;

/**
 * Another name for {@link BaseContract}.
 */
public interface MvpContract extends BaseContract {
}
