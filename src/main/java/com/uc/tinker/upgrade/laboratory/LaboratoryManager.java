/*
 * Stores one upgrade path in a private SharedPreferences file that TinkerUpgradeManager.upgrade
 * reads. Every access reaches the Application through TinkerUpgradeManager's singleton, so
 * TinkerUpgradeManager.init must run before either method here.
 */
package com.uc.tinker.upgrade.laboratory;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.tinker.upgrade.TinkerUpgradeManager;

/**
 * Test settings of the upgrade module, kept in the app's preferences.
 */
public final class LaboratoryManager {
    private static final String PREFS_NAME = "tinker_laboratory";
    private static final String KEY_URL = "upgrade_url";

    private LaboratoryManager() {
    }

    public static LaboratoryManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Saves the upgrade address TinkerUpgradeManager.upgrade asks. */
    public final void saveUrl(String url) {
        // apply writes to disk in the background, but a getUrl call right after already sees the
        // new value from memory.
        prefs().edit().putString(KEY_URL, url).apply();
    }

    /** The saved upgrade address; null when none was saved. */
    public final String getUrl() {
        return prefs().getString(KEY_URL, null);
    }

    /**
     * Looked up on each call rather than cached; it fails if mApplicationLike is still null.
     */
    private static SharedPreferences prefs() {
        return TinkerUpgradeManager.getInstance().mApplicationLike.getApplication()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static final class Holder {
        static final LaboratoryManager INSTANCE = new LaboratoryManager();
    }
}
