/* Stand-in for Tinker's runtime state (com.tencent.tinker.lib.e), under the names the code calls: Tinker isn't served,
   so no patch is ever loaded. */
package com.tencent.tinker.lib.e;

import android.content.Context;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker's state for the app: its flags ({@code tinkerFlags}), whether a patch is loaded ({@code bdB}: never),
 * the load result of the patch ({@code bdA}: null, as none is loaded) and the version of the patch received and
 * waiting for a restart ({@code newVersion}, null until one is).
 */
public final class a_2 {
    private static a_2 sInstance;

    public final int tinkerFlags;
    public final boolean bdB = false;
    public final d_2 bdA = null;
    public volatile String newVersion;

    private a_2(int tinkerFlags) {
        this.tinkerFlags = tinkerFlags;
    }

    /** Returns the state of the app context belongs to; its flags are the TinkerApplication's, else 0. */
    public static synchronized a_2 cn(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new a_2(app instanceof TinkerApplication ? ((TinkerApplication) app).getTinkerFlags() : 0);
        }
        return sInstance;
    }
}
