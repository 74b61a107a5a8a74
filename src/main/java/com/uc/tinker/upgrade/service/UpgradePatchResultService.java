/*
 * Handles the outcome of a patch attempt. A null result is only logged. Any other result is
 * logged, b_2.co is scheduled with the application context 30 seconds later, and on success the
 * raw patch file is handed to the superclass E.
 */
package com.uc.tinker.upgrade.service;

import com.tencent.tinker.lib.f.a_2;
import com.tencent.tinker.lib.f.b_2;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.uc.util.base.thread.TaskExecutor;

import java.io.File;

/**
 * Receives the result of applying a patch file.
 */
public class UpgradePatchResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker." + UpgradePatchResultService.class.getSimpleName();

    @Override
    public final void a(PatchResult result) {
        // A null result returns before the delayed task is posted, so nothing is scheduled in that
        // case.
        if (result == null) {
            a_2.e(TAG, "DefaultTinkerResultService received null result!!!!");
            return;
        }

        a_2.i(TAG, "DefaultTinkerResultService received a result:%s ", result.toString());

        // Posted for failed and successful results alike; 30000L is a delay of 30 seconds in
        // milliseconds.
        TaskExecutor.postDelayed(1, new Runnable() {
            @Override
            public final void run() {
                b_2.co(getApplicationContext());
            }
        }, 30000L);

        // Only a successful result passes its rawPatchFilePath to super.E.
        if (result.isSuccess) {
            super.E(new File(result.rawPatchFilePath));
            a_2.i(TAG, "I have already install the newly patch version!");
        }
    }

    @Override
    public final void E(File file) {
        super.E(file);
    }

    /**
     * Returns false whatever result it is given.
     */
    @Override
    public final boolean b(PatchResult result) {
        return false;
    }
}
