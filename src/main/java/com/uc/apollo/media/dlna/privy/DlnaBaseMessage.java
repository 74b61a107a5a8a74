/*
 * Package-private fields, so only this package reads or fills them.
 */
package com.uc.apollo.media.dlna.privy;

/**
 * A message to or from the native DMC: the device, a name and its arguments.
 */
public class DlnaBaseMessage {
    String deviceId;
    String name;
    int arg1;
    int arg2;
    Object data;

    DlnaBaseMessage() {
    }
}
