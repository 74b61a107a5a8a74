/* Stand-in for Tinker's installer (com.tencent.tinker.lib.tinker): Tinker isn't served. It takes a received patch as
   Tinker's patch process would, keeps it in the app's tinker folder as the patch waiting for a restart (this
   stand-in never loads one), and reports the result to the result service the app installed, through Android. */
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TinkerInstaller {
    private static volatile Class<? extends DefaultTinkerResultService> resultServiceClass;

    private TinkerInstaller() {
    }

    /** Installs Tinker for the app; the results of later patches go to resultService. */
    public static void install(DefaultApplicationLike applicationLike,
                               Class<? extends DefaultTinkerResultService> resultService) {
        // Only the service class is kept. Tinker's install also sets up its Tinker instance,
        // reporters and patch listener.
        resultServiceClass = resultService;
    }

    /**
     * Applies the patch file at patchPath: a readable, non-empty file is copied to the app's "tinker" folder under
     * its version (the file's MD5), which becomes Tinker's new version ({@code a_2.newVersion}). The result, with
     * the raw patch path, then goes to the installed result service.
     */
    public static void onReceiveUpgradePatch(Context context, String patchPath) {
        PatchResult result = new PatchResult();
        result.rawPatchFilePath = patchPath;
        File patch = new File(patchPath);
        try {
            // Tinker gives the patch to its patch listener, which checks it and applies it in a
            // separate patch process. This stub reads, hashes and copies the whole file on the
            // calling thread.
            if (patch.isFile() && patch.length() > 0) {
                byte[] bytes = Files.readAllBytes(patch.toPath());
                String version = String.format("%032x",
                        new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
                File dir = new File(context.getFilesDir(), "tinker");
                dir.mkdirs();
                Files.copy(patch.toPath(), new File(dir, "patch-" + version + ".apk").toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                result.patchVersion = version;
                result.isSuccess = true;
                com.tencent.tinker.lib.e.a_2.cn(context).newVersion = version;
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            result.isSuccess = false;
        }
        if (resultServiceClass != null) {
            context.startService(new Intent(context, resultServiceClass)
                    .putExtra(DefaultTinkerResultService.RESULT_EXTRA, result));
        }
    }
}
