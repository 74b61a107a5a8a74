/* Stand-in for the Agora RTC SDK (io.agora.rtc.gl), which can't be had here: the layout settings of a renderer. */
package io.agora.rtc.gl;

public class EglRenderer {
    private final String name;
    private float layoutAspectRatio;
    private boolean mirror;

    public EglRenderer(String name) {
        this.name = name;
    }

    public void setLayoutAspectRatio(float layoutAspectRatio) {
        this.layoutAspectRatio = layoutAspectRatio;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
