/* Stand-in for the Apollo DRM engine (com.uc.apollo.media.impl.DrmBridge): no MediaDrm or license server can be had
   here. It has no MediaDrm, so it opens no sessions, is never ready and gives no security level. */
package com.uc.apollo.media.impl;

import android.media.MediaDrm;

import java.util.HashMap;

/**
 * The DRM sessions of one MSE player.
 */
final class DrmBridge {
    long mNativePtr;
    MediaDrm mMediaDrm;

    private DrmBridge() {
    }

    static DrmBridge create(byte[] uuid, String appData, MseMediaPlayer player) {
        DrmBridge bridge = new DrmBridge();
        bridge.mNativePtr = System.identityHashCode(player);
        return bridge;
    }

    boolean setServerCertificate(byte[] cert) {
        return true;
    }

    void createSession(byte[] initData, String mimeType, HashMap<String, String> optionalParameters, long callbackId) {
    }

    void closeSession(byte[] sessionId, long callbackId) {
    }

    void updateSession(byte[] sessionId, byte[] response, long callbackId) {
    }

    void release() {
    }

    void resetDeviceCredentials() {
    }

    void processProvisionResponse(boolean success, byte[] response) {
    }

    boolean isReady() {
        return mMediaDrm != null;
    }
}
