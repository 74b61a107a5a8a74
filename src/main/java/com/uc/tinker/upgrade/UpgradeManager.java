/*
 * A namespace for DeviceInfoProvider, which TinkerUpgradeManager.init stores and upgrade queries
 * for its request parameters.
 */
package com.uc.tinker.upgrade;

/**
 * Types of the upgrade module.
 */
public final class UpgradeManager {

    private UpgradeManager() {
    }

    /** Supplies the device ids an upgrade request carries. */
    public interface DeviceInfoProvider {
        String getUtdid();

        String getBid();
    }
}
