/*
 * Static holder for a test-environment switch and a utdid string, plus an accessor that casts the
 * provider's shared engine to UnetEngineImpl.
 */
package com.uc.platform.sample.base.endpoints;

import com.uc.base.net.unet.impl.UnetEngineImpl;
import com.uc.base.net.unet.impl.UnetEngineProvider;

public final class NetworkEnv {
    public static boolean useTestEnv;
    public static String utdid;

    /**
     * 获取UnetEngine
     * @return {@link UnetEngineImpl}
     */
    public static UnetEngineImpl getUnetEngine() {
        return (UnetEngineImpl) UnetEngineProvider.SingletonHolder.INSTANCE.getEngine();
    }

}
