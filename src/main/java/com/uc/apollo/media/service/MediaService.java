/*
 * One shared instance comes from getInstance. Every method body is empty, so calls have no effect,
 * need no order and accept any value, null included.
 */
package com.uc.apollo.media.service;

/**
 * Facts of the media layer for request headers and reports: header infos, the engine's build and the elements
 * playing now. They are taken and not kept: nothing here reads them.
 */
public final class MediaService {
    private static final MediaService INSTANCE = new MediaService();

    public static MediaService getInstance() {
        return INSTANCE;
    }

    public void addHeaderInfo(String key, String value) {
    }

    public void setBuildSeq(String seq) {
    }

    public void setPlaying(int domId, boolean isPlaying) {
    }
}
