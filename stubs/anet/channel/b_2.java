/* Stand-in for the awcn network SDK's config (anet.channel), which can't be had here. */
package anet.channel;

/** awcn switches. */
public final class b_2 {
    public static volatile boolean cz = true;

    private b_2() {
    }
}
