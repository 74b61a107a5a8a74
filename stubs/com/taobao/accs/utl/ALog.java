/* Stand-in for the ACCS push SDK (com.taobao.accs), which can't be had here: a plain stand-in that binds in process. */
package com.taobao.accs.utl;

/** ACCS logging switch. */
public final class ALog {
    static volatile boolean useTlog = true;

    private ALog() {
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
