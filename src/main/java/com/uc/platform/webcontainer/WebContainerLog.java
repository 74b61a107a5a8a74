/*
 * Writes info logs under the fixed tag "WebContainer", wrapping each message as
 * [moduleName]{format} and passing the params through to PlatformLog.
 */
package com.uc.platform.webcontainer;

import com.uc.platform.base.log.PlatformLog;

/**
 * webcontainer模块日志
 */
public final class WebContainerLog {

    /**
     * 日志输出
     *
     * @param moduleName 模块标签
     * @param format     具体日志内容
     * @param params     日志参数
     */
    public static void logInfo(String moduleName, String format, Object... params) {
        PlatformLog.i("WebContainer", "[" + moduleName + "]{" + format + "}", params);
    }
}
