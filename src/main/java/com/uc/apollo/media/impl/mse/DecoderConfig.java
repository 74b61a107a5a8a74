/*
 * Turns integer codec numbers from the demuxer into enum constants, relying on each enum's
 * declaration order matching the demuxer's numbering.
 */
package com.uc.apollo.media.impl.mse;

/**
 * Codec numbers of the demuxer configs, in the demuxer's order.
 */
public final class DecoderConfig {
    private DecoderConfig() {
    }

    public enum VideoCodec {
        /**
         * The position of a constant is its number, so inserting or reordering one changes what
         * every number means; for example, 1 must stay kCodecH264.
         */
        kUnknownVideoCodec, kCodecH264, kCodecVC1, kCodecMPEG2, kCodecMPEG4, kCodecTheora, kCodecVP8, kCodecVP9, kCodecHEVC;

        /** The codec numbered value, kUnknownVideoCodec for another number. */
        public static VideoCodec getCodecFromInt(int value) {
            VideoCodec[] all = values();
            // Out-of-range numbers, such as -1 or 9, give kUnknownVideoCodec instead of throwing.
            return value >= 0 && value < all.length ? all[value] : kUnknownVideoCodec;
        }
    }

    public enum AudioCodec {
        /**
         * The same rule holds here: positions 0 through 14 are the audio codec numbers.
         */
        kUnknownAudioCodec, kCodecAAC, kCodecMP3, kCodecPCM, kCodecVorbis, kCodecFLAC, kCodecAMR_NB, kCodecAMR_WB,
        kCodecPCM_MULAW, kCodecGSM_MS, kCodecPCM_S16BE, kCodecPCM_S24BE, kCodecOpus, kCodecEAC3, kCodecPCM_ALAW;

        /** The codec numbered value, kUnknownAudioCodec for another number. */
        public static AudioCodec getCodecFromInt(int value) {
            AudioCodec[] all = values();
            return value >= 0 && value < all.length ? all[value] : kUnknownAudioCodec;
        }
    }
}
