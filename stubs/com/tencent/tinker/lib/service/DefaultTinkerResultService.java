/* Stand-in for Tinker's DefaultTinkerResultService (com.tencent.tinker.lib.service), under the names the code calls:
   Tinker isn't served; its stand-in installer starts this service with the result of a received patch. */
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * Receives the result of applying a patch ({@code a}), deletes the raw patch file ({@code E}) and tells whether the
 * app must restart for the patch ({@code b}).
 */
public class DefaultTinkerResultService extends Service {
    /** The intent extra carrying the PatchResult. */
    public static final String RESULT_EXTRA = "patch_result";

    /** Hands the result the intent carries to {@code a}, then stops. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The result is handled here on the main thread. Tinker's result service handles it on a
        // worker thread.
        a(intent == null ? null : (PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Deletes the raw patch file of a successful result. */
    public void a(PatchResult result) {
        if (result != null && result.isSuccess) {
            E(new File(result.rawPatchFilePath));
        }
    }

    /** Deletes file when it exists. */
    public void E(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /** True for a successful result: no patch is loaded, so a new one needs a restart. */
    public boolean b(PatchResult result) {
        return result.isSuccess;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
