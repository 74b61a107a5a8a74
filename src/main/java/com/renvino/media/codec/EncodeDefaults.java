/*
 * Fallbacks that SoftwareTranscoder uses when the frame rate or bitrate is not positive.
 */
package com.renvino.media.codec;

public final class EncodeDefaults {

	 public static int frameRate = 30;

	 public static int bitrate = 400 * 10;

}
