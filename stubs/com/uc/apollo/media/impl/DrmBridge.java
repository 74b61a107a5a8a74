/* Stand-in for the Apollo DRM engine (com.uc.apollo.media.impl.DrmBridge): no MediaDrm or license server can be had
   here. It keeps the sessions asked for; it has no MediaDrm, so it is never ready and gives no security level. */
package com.uc.apollo.media.impl;

import android.media.MediaDrm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The DRM sessions of one MSE player.
 */
final class DrmBridge {
    long mNativePtr;
    MediaDrm mMediaDrm;
    final List<byte[]> sessions = new ArrayList<>();
    byte[] serverCertificate;

    private DrmBridge() {
    }

    static DrmBridge create(byte[] uuid, String appData, MseMediaPlayer player) {
        DrmBridge bridge = new DrmBridge();
        bridge.mNativePtr = System.identityHashCode(player);
        return bridge;
    }

    boolean setServerCertificate(byte[] cert) {
        serverCertificate = cert;
        return true;
    }

    void createSession(byte[] initData, String mimeType, HashMap<String, String> optionalParameters, long callbackId) {
        sessions.add(initData);
    }

    void closeSession(byte[] sessionId, long callbackId) {
        sessions.remove(sessionId);
    }

    void updateSession(byte[] sessionId, byte[] response, long callbackId) {
    }

    void release() {
        sessions.clear();
    }

    void resetDeviceCredentials() {
    }

    void processProvisionResponse(boolean success, byte[] response) {
    }

    boolean isReady() {
        return mMediaDrm != null;
    }
}
