/* Stand-in for Tinker's PatchResult (com.tencent.tinker.lib.service): Tinker isn't served. */
package com.tencent.tinker.lib.service;

/**
 * The result of applying a patch file.
 */
public class PatchResult {
    public boolean isSuccess;
    public String rawPatchFilePath;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath + "}";
    }
}
