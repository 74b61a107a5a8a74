/* Stand-in for Tinker's patch load result (com.tencent.tinker.lib.e), under the names the code calls: Tinker isn't
   served and no patch is loaded, so no instance is ever made. */
package com.tencent.tinker.lib.e;

/**
 * The load result of a patch; {@code bdM} is the folder of its native libraries.
 */
public final class d_2 {
    public String bdM;
}
