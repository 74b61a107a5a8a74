/*
 * An Agora base renderer whose init takes only a shared EGL context, then adds a recordable EGL
 * config and a rectangle drawer.
 */
package com.uc.flutter.plugin.ump_cloudshot_plugin;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.GlRectDrawer;
import io.agora.rtc.mediaio.BaseVideoRenderer;

class VideoRenderer extends BaseVideoRenderer {
    public VideoRenderer(String channelId) {
        super(channelId);
    }

    @Override
    public void init(EglBase.Context shared) {
        super.init(shared, EglBase.CONFIG_RECORDABLE, new GlRectDrawer());
    }
}
