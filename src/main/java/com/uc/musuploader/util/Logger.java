/*
 * Logging helpers that look up the uploader's debug flag through MusUploaderHolder's shared
 * config, plus a helper that wraps a single upload bean in a list. The log methods call
 * getInstance() before reading the static config.
 */
package com.uc.musuploader.util;

import com.uc.musuploader.MusUploaderHolder;
import com.uc.musuploader.upload.bean.MusUploadBean;

import java.util.ArrayList;
import java.util.List;

public final class Logger {

    /**
     * Both methods read config, so it must be set before logging or they throw
     * NullPointerException.
     */
    public static void logDebug(String TAG, String msg) {
        MusUploaderHolder.getInstance();
        boolean debug = MusUploaderHolder.config.debug;
    }

    public static void logInfo(String TAG, String msg) {
        MusUploaderHolder.getInstance();
        boolean debug = MusUploaderHolder.config.debug;
    }

    /**
     * Returns a mutable list, unlike Collections.singletonList.
     */
    public static List singletonList(MusUploadBean bean) {
        List list = new ArrayList();
        list.add(bean);
        return list;
    }
}
