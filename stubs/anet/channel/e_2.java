/* Stand-in for the awcn network SDK's app-state holder (anet.channel), which can't be had here. */
package anet.channel;

/** Whether the app is in the background, as the connection layer sees it. */
public final class e_2 {
    public static volatile boolean isBackground = true;

    private e_2() {
    }
}
