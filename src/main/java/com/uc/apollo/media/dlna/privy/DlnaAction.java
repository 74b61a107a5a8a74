/*
 * Value object for device commands queued through DMCImpl.sendAction; the factories fill in device
 * ID, name, arguments and optional data.
 */
package com.uc.apollo.media.dlna.privy;

/**
 * 用于异步方式发送控制DLNA设备的各种操作。
 */
public final class DlnaAction extends DlnaBaseMessage {

    /**
     * sendAction delays posting by this many milliseconds when it is positive; every factory here
     * sets 800.
     */
    int delayMillis;
    /**
     * When set, WorkHandler sends it just before this action in the same message; no factory here
     * sets it.
     */
    DlnaAction parentAction;

    DlnaAction() {
        super();
    }

    public static DlnaAction create(String deviceId, String name) {
        return createWithArgs(deviceId, name, 0, 0, null);
    }

    static DlnaAction createWithArg(String deviceId, String name, Object data) {
        return createWithArgs(deviceId, name, 0, 0, data);
    }

    static DlnaAction createWithArgs(String deviceId, String name, int arg1, int arg2, Object data) {
        return build(deviceId, name, arg1, arg2, data, 800);
    }

    private static DlnaAction build(
        String devID,
        String action,
        int arg1,
        int arg2,
        Object data,
        int delayMillis) {

        DlnaAction message = new DlnaAction();

        message.deviceId = devID;
        message.name = action;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.data = data;
        message.delayMillis = 800;

        return message;
    }
}
