/*
 * Declares the view side of the web container: on top of the base view, it must be able to close
 * its page.
 */
package com.uc.platform.webcontainer.common;

import com.uc.platform.framework.mvp.BaseContract;

/**
 * Webcontainer 响应接口
 */
public interface WebContainerContract extends BaseContract {

    interface WebContainerView extends BaseContract.BaseView {

        /**
         * 关闭当前页面
         */
        void closePage();
    }
}
