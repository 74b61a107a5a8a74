/*
 * Holds the PushApi; its field is package-private and is read by PushResource.
 */
package com.uc.platform.sample.toolbox.rmb.a;

public final class PushService {
    PushApi api;
    public PushService(PushApi api) {
        this.api = api;
    }
}
