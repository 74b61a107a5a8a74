/*
 * requestFocus asks for full focus on the music stream and returns true only when it is granted,
 * or false when there is no SDK context. Each request gets its own listener, whose pausedTransient
 * flag remembers whether a transient loss paused the holder.
 */
package com.uc.apollo.media.base;

import android.content.Context;
import android.media.AudioManager;

import com.uc.apollo.media.impl.MediaPlayerHolder;

/**
 * Asks for audio focus for a playing holder; losing it pauses the holder (a transient loss only when the holder
 * wants that), and regaining it after a transient loss resumes when the setting says so.
 */
public final class AudioFocusHelper {
    private AudioFocusHelper() {
    }

    public static boolean requestFocus(final MediaPlayerHolder holder) {
        Context context = Config.getContext();
        if (context == null) return false;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
            boolean pausedTransient;

            @Override
            public void onAudioFocusChange(int change) {
                // A permanent loss always pauses. A transient loss pauses only a holder that is
                // playing and has pauseOnFocusLossTransient set, and only that case arms the
                // resume on gain. Ducking losses are ignored.
                if (change == AudioManager.AUDIOFOCUS_LOSS) {
                    holder.pauseAndNotify();
                } else if (change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && holder.pauseOnFocusLossTransient && holder.isPlaying()) {
                    pausedTransient = true;
                    holder.pauseAndNotify();
                } else if (change == AudioManager.AUDIOFOCUS_GAIN && pausedTransient) {
                    pausedTransient = false;
                    // Resuming also needs the Config switch, which is off by default, so by
                    // default a paused holder stays paused.
                    if (Config.shouldContinuePlayWhenAudioFocusGainAfterLossTransient()) holder.start();
                }
            }
        };
        return audio.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
