/*
 * Records one failed upload as a "fileuploadresult" event with result "fail", the failure type and
 * the error code. It uses the same event name as the success report, so both outcomes share one
 * event.
 */
package com.uc.platform.sample.base.ulog;

import com.uc.base.usertrack.UserTrack;

import java.util.HashMap;
import java.util.Map;

public final class UploadStats {

    public static void reportFailure(String reason, String errorCode) {
        Map<String, String> args = new HashMap<>();
        args.put("ev_ct", "ulog");
        args.put("ev_sub", "quality");
        args.put("result", "fail");
        args.put("failtype", reason);
        args.put("errorcode", errorCode);
        UserTrack.Holder.INSTANCE.trackEvent("fileuploadresult", args);
    }
}
