/*
 * Uploads a zipped log file synchronously through the monitor SDK as a "userlog" request and
 * returns a code. The code is 600 for a missing file, or the response code parsed as an int. It is
 * -1 when the monitor is unavailable, the response is not flagged as succeeded, or anything
 * throws. Callers must be on a background thread.
 */
package com.uc.platform.sample.base.ulog;

import android.os.Looper;

import com.logging.core.upload.LogUploader;
import com.uc.platform.framework.base.app.AppGlobals;
import com.uc.platform.sample.base.monitor.MonitorSdk;

import java.io.File;

public final class FileUploader implements LogUploader {
    @Override
    public final int upload(File zipFile) {
        // Checked before the thread check, so a missing file returns 600 even when called on the
        // main thread.
        if (!zipFile.exists()) {
            return 600;
        }

        // The request below blocks until the response is set, so it is refused on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("upload task should not be executed in main thread!");
        }

        return doUpload(zipFile);
    }

    private static int doUpload(File file) {
        try {
            int code;
            // Initialised on every upload before the monitor is checked. If it stays null, the
            // result is -1.
            MonitorSdk.init(AppGlobals.ApplicationHolder.INSTANCE.mApplication);
            com.efs.sdk.base.b.c_2 result;
            if (MonitorSdk.monitor == null) {
                result = null;
            } else {
                // Build a "userlog" upload request for the file and send it synchronously
                com.efs.sdk.base.a.f.b_2 request = new com.efs.sdk.base.a.f.b_2("userlog", (byte) 2);
                request.b(1);
                request.d = file;
                request.a("none");
                request.a(5);
                request.asB.b = false;
                request.d();
                com.efs.sdk.base.a.g.d_2.a_2.asI.asG.a(request);
                result = request.asB.asC;
            }

            if (result != null && result.asD) {
                // A non-numeric response code throws here and ends in the catch, which returns -1.
                code = Integer.parseInt(result.mM());

            } else {
                code = -1;
            }

            return code;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return -1;
    }
}
