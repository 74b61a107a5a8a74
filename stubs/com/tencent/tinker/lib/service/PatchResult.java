/* Stand-in for Tinker's PatchResult (com.tencent.tinker.lib.service): Tinker isn't served. */
package com.tencent.tinker.lib.service;

import java.io.Serializable;

/**
 * The result of applying a patch file.
 */
public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;
    /** The patch's version (its MD5); null when it was not applied. */
    public String patchVersion;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath + ", patchVersion="
                + patchVersion + "}";
    }
}
