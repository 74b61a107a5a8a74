/*
 * Each constant stores a scene int from the WeChat SDK request class at construction, and getScene
 * returns it unchanged. Share tasks receive the whole enum through setScene.
 */
package com.uc.share.sdk.base;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Where a share goes: a chat, WeChat moments or favorites, or QZone. getScene() is the WeChat
 * scene value.
 */
public enum TargetScene {
    SESSION(SendMessageToWX.Req.WXSceneSession),
    TIMELINE(SendMessageToWX.Req.WXSceneTimeline),
    FAVORITE(SendMessageToWX.Req.WXSceneFavorite),
    QZONE(SendMessageToWX.Req.WXSceneSession);

    private final int scene;

    TargetScene(int scene) {
        this.scene = scene;
    }

    public final int getScene() {
        return scene;
    }
}
