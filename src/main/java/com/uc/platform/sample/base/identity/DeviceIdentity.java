/*
 * Supplies device identifiers to the upgrade manager through one shared INSTANCE. The utdid is
 * read from UTDevice for the running application, and getBid always returns an empty string.
 */
package com.uc.platform.sample.base.identity;

import com.uc.platform.framework.base.app.AppGlobals;
import com.uc.tinker.upgrade.UpgradeManager;
import com.ut.device.UTDevice;

public final class DeviceIdentity implements UpgradeManager.DeviceInfoProvider{
    public static DeviceIdentity INSTANCE = new DeviceIdentity();

    public DeviceIdentity() {
    }

    @Override
    public final String getUtdid() {
        return UTDevice.getUtdid(AppGlobals.ApplicationHolder.INSTANCE.mApplication);
    }

    @Override
    public final String getBid() {
        return "";
    }
}
