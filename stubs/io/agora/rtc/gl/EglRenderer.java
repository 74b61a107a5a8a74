/* Stand-in for the Agora RTC SDK (io.agora.rtc.gl), which can't be had here: the layout settings of a renderer, which
   this stand-in takes and does not apply (nothing is drawn here). */
package io.agora.rtc.gl;

public class EglRenderer {

    public EglRenderer(String name) {
    }

    public void setLayoutAspectRatio(float layoutAspectRatio) {
    }

    public void setMirror(boolean mirror) {
    }
}
