/*
 * Converts texture frames to I420 buffers with one YuvConverter, held for the helper's lifetime
 * and reused on every call.
 */
package com.uc.flutter.plugin.ump_cloudshot_plugin;

import io.agora.rtc.gl.VideoFrame;
import io.agora.rtc.gl.YuvConverter;

/**
 * Converts texture frames (NTextureBuffer) to I420 through Agora's converter.
 */
class NSurfaceTextureHelper {
    private final YuvConverter yuvConverter = new YuvConverter();

    VideoFrame.I420Buffer textureToYuv(VideoFrame.TextureBuffer buffer) {
        return yuvConverter.convert(buffer);
    }
}
