/* Stand-in for the awcn network SDK's log (anet.channel.n), which can't be had here. */
package anet.channel.n;

/** awcn logging switch. */
public final class a_2 {
    static volatile boolean useTlog = true;

    private a_2() {
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
