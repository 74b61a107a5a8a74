/*
 * Reports log-file upload progress to UserTrack through one shared listener, tagging every event
 * ev_ct "ulog" and ev_sub "quality". A start sends "fileuploadaction". A success sends
 * "fileuploadresult" with result "success" and, when a file is given, its length in bytes. A
 * missing file reports a failure with code "999", and a failed upload reports its own error code,
 * both through UploadStats. A cancel sends nothing.
 */
package com.uc.platform.sample.base.ulog;

import com.logging.core.listener.UploadListener;
import com.uc.base.usertrack.UserTrack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class FileUploadTracker {
    public static boolean enabled;
    public static final UploadListener listener = new UploadListener() {
        @Override
        public final void onFileNotFound(String bizType, String configType) {
            UploadStats.reportFailure("filenotfound", "999");
        }

        @Override
        public final void onUploadStart(String bizType, String configType) {
            Map<String, String> args = new HashMap<>();
            args.put("ev_ct", "ulog");
            args.put("ev_sub", "quality");
            UserTrack.Holder.INSTANCE.trackEvent("fileuploadaction", args);
        }

        @Override
        public final void onUploadCanceled(String bizType, String configType) {
        }

        @Override
        public final void onUploadSuccess(File file, String bizType, String configType) {
            Map<String, String> args = new HashMap<>();
            args.put("ev_ct", "ulog");
            args.put("ev_sub", "quality");
            args.put("result", "success");
            if (file != null) {
                args.put("size", String.valueOf(file.length()));
            }
            UserTrack.Holder.INSTANCE.trackEvent("fileuploadresult", args);
        }

        @Override
        public final void onUploadFailed(File file, String bizType, String configType, int errorCode) {
            UploadStats.reportFailure("uploadfailed", String.valueOf(errorCode));
        }
    };
}
