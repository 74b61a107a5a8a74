package com.uc.apollo.media.service;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Facts of the media layer for request headers and reports: header infos, the engine's build and the elements
 * playing now.
 */
public final class MediaService {
    private static final MediaService INSTANCE = new MediaService();
    public final Map<String, String> headerInfo = new HashMap<>();
    public final Set<Integer> playing = new HashSet<>();
    public String buildSeq;

    public static MediaService getInstance() {
        return INSTANCE;
    }

    public synchronized void addHeaderInfo(String key, String value) {
        headerInfo.put(key, value);
    }

    public synchronized void setBuildSeq(String seq) {
        buildSeq = seq;
    }

    public synchronized void setPlaying(int domId, boolean isPlaying) {
        if (isPlaying) playing.add(domId); else playing.remove(domId);
    }
}
