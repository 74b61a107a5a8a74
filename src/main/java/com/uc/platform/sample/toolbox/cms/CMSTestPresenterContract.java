package com.uc.platform.sample.toolbox.cms;

import com.uc.platform.framework.mvp.MvpContract;

/**
 * The CMS test presenter: loadConfigs shows the env and the configured CMS data.
 */
public interface CMSTestPresenterContract extends MvpContract.Presenter {
    void loadConfigs();
}
