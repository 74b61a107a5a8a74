/*
 * Computes frame sizes: alignSize rounds each side up to a multiple of 16, and computeScaledSize
 * shrinks large frames by a factor chosen from the shorter side before aligning.
 */
package com.renvino.media.gl;

public final class SizeUtils {
  public static final class Size2 {
    public int width;
    public int height;

    public Size2() {
    }

    public Size2(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }

  public static float scaleHalf = 0.5f;
  public static float scaleLarge = 0.6f;
  public static float scaleMedium = 0.8f;
  public static float scaleNearFull = 0.9f;
  public static float scaleXLarge = 0.33f;

  /**
   * For example, 1080 by 1918 gives 1088 by 1920; a side already divisible by 16 stays unchanged.
   */
  public static Size2 alignSize(int width, int height) {
    int remainder = height % 16;
    int shouldHeight = remainder > 0 ? height + 16 - remainder : height;
    remainder = width % 16;
    int shouldWidth = remainder > 0 ? width + 16 - remainder : width;
    return new Size2(shouldWidth, shouldHeight);
  }

  /**
   * Returns null when both sides are under 720 or either is under 540. For 1920 by 1080, 0.6 gives
   * 1152 by 648, aligned to 1152 by 656.
   */
  public static Size2 computeScaledSize(int width, int height) {
    if (width < 720 && height < 720) {
      return null;
    }
    if (width < 540 || height < 540) {
      return null;
    }

    float scaleRatio = SizeUtils.scaleMedium;

    if (Math.min(width, height) >= 2000) {
      scaleRatio = SizeUtils.scaleXLarge;
    } else if (Math.min(width, height) > 1000) {
      scaleRatio = SizeUtils.scaleLarge;
    }

    height *= scaleRatio;
    width *= scaleRatio;
    return alignSize(width, height);
  }
}
