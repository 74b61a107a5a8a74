/*
 * Contract for one splash data source: it reports an int rank, which SplashSourceManager's
 * comparator orders ascending, and supplies the SplashData it offers.
 */
package com.uc.platform.sample.base.splash.source;

import com.uc.platform.sample.base.splash.model.SplashData;

public interface PrioritizedSource {

    // ===============================================================================
    //     Service Methods
    // ===============================================================================
    /**
     * <p> Priority 的优先级是自上而下（越小越优先）
     */
    int getPriority();

    SplashData getData();
}
