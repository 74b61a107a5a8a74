/* Stand-in for the Agora RTC SDK (io.agora.rtc.gl), which can't be had here: the drawer of a frame's rectangle (no GL
   here, so it holds nothing). */
package io.agora.rtc.gl;

public class GlRectDrawer {
}
