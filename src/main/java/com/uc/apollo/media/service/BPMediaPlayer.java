package com.uc.apollo.media.service;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.uc.apollo.media.impl.BasePlayer;
import com.uc.apollo.media.impl.LogTags;

/**
 * Decoder 4: a player whose engine runs in the media-player service. Without a connected service, preparing reports
 * error (1, -1004).
 */
public final class BPMediaPlayer extends BasePlayer {
    private IMediaPlayerService service;

    public BPMediaPlayer(Uri uri, int id) {
        super(id, LogTags.PREFIX, "BPMediaPlayer");
    }

    @Override
    public int getType() {
        return 4;
    }

    public void setService(IMediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void prepareAsync() {
        super.prepareAsync();
        if (service == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(mID, 1, -1004);
                }
            });
        }
    }
}
