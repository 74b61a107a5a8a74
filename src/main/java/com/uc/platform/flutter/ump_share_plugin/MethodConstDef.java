/*
 * Enums whose ordinals match the numbers in share calls, each carrying the share SDK value for its
 * position. Reordering or inserting constants changes what every existing number means.
 */
package com.uc.platform.flutter.ump_share_plugin;

import com.uc.share.sdk.base.TargetScene;

/**
 * Values of the share calls' "contentType" and "scene" numbers, by position.
 */
public final class MethodConstDef {

    private MethodConstDef() {
    }

    /**
     * 0 text, 1 image, 2 web page, 3 file.
     */
    public enum ContentType {
        TEXT("shareText"), IMAGE("shareImage"), WEB_PAGE("shareWebPage"), FILE("shareFile");

        /**
         * Name of the share method for this content type; for example, IMAGE gives "shareImage".
         */
        public final String shareContentType;

        ContentType(String shareContentType) {
            this.shareContentType = shareContentType;
        }
    }

    /**
     * 0 chat, 1 WeChat moments, 2 WeChat favorites, 3 QZone.
     */
    public enum ShareScene {
        SESSION(TargetScene.SESSION), TIMELINE(TargetScene.TIMELINE), FAVORITE(TargetScene.FAVORITE),
        QZONE(TargetScene.QZONE);

        /**
         * The share SDK's target scene for this position.
         */
        public final TargetScene scene;

        ShareScene(TargetScene scene) {
            this.scene = scene;
        }
    }
}
