/*
 * An immutable snapshot of share data. The Builder's public fields are set directly, and build
 * copies them into final fields, so later changes to the builder don't reach a built instance.
 * Byte arrays are shared by reference rather than copied, so editing them after build still shows
 * through.
 */
package com.uc.share.sdk.content;

import com.uc.share.sdk.base.TargetScene;

/**
 * What to share and where; made by {@link Builder}.
 */
public final class ShareContent {
    public final String contentType;
    public final String content;
    public final String title;
    public final String shareUrl;
    public final String filePath;
    public final byte[] imageData;
    public final byte[] thumbData;
    public final String pageUrl;
    public final TargetScene scene;

    private ShareContent(Builder builder) {
        contentType = builder.contentType;
        content = builder.content;
        title = builder.title;
        shareUrl = builder.shareUrl;
        filePath = builder.filePath;
        imageData = builder.imageData;
        thumbData = builder.thumbData;
        pageUrl = builder.pageUrl;
        scene = builder.scene;
    }

    /**
     * The scene is a chat (SESSION) unless set.
     */
    public static final class Builder {
        public String contentType;
        public String content;
        public String title;
        public String shareUrl;
        public String filePath;
        public byte[] imageData;
        public byte[] thumbData;
        public String pageUrl;
        /**
         * Every other builder field stays null unless set. Setting scene to null explicitly passes
         * null on to the task's setScene.
         */
        public TargetScene scene = TargetScene.SESSION;

        public final ShareContent build() {
            return new ShareContent(this);
        }
    }
}
