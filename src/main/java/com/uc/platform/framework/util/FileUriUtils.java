package com.uc.platform.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.uc.platform.framework.base.app.AppGlobals;

import java.io.File;

/**
 * 文件路径辅助方法
 */
public final class FileUriUtils {

    /**
     * Computed once, when the class is initialised, from the application's package name.
     * FileProvider.getUriForFile only accepts an authority that the app declares for a provider,
     * so this suffix must match that declaration.
     */
    public final static String fileProviderAuthority = AppGlobals.ApplicationHolder.INSTANCE.mApplication.getPackageName() + ".fileprovider";

    /**
     * Returns null for a null or empty string. It also returns null when parsing or URI conversion
     * throws, so callers must check for null before starting the intent.
     */
    public static Intent buildViewIntent(String fileUri) {
        if (TextUtils.isEmpty(fileUri)) {
            return null;
        }
        Intent intent;
        try {
            // Strings in the "intent:" scheme already describe a whole intent, so they are parsed
            // as one rather than wrapped in ACTION_VIEW.
            if (fileUri.startsWith("intent:")) {
                intent = Intent.parseUri(fileUri, Intent.URI_INTENT_SCHEME);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                Context application = AppGlobals.ApplicationHolder.INSTANCE.mApplication;
                // The intent is passed in so that toFileUri can add URI permission flags to it.
                // Neither write nor create access is requested here.
                Uri fileSchemeUri = toFileUri(application, intent, fileUri, false, false);
                intent.setData(fileSchemeUri);
            }
        } catch (Exception ignored) {
            return null;
        }
        return intent;
    }

    /**
     * Receives the intent so it can add grant flags to it. The result can be null on Android 7.0
     * and above when FileProvider rejects the file.
     */
    private static Uri toFileUri(Context context, Intent intent, String uriString, boolean needWrite, boolean needCreate) {
        File file;
        if (uriString.startsWith("file://")) {
            file = new File(uriString.substring("file://".length()));
        } else {
            Uri srcUri = Uri.parse(uriString);
            String filePath = srcUri.getPath();
            if (TextUtils.isEmpty(filePath)) {
                file = null;
            } else {
                file = new File(filePath);
                if (!file.exists()) {
                    file = null;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && file != null) {
            // Android 7.0 及以上
            Uri contentUri = null;
            try {
                // Any failure, such as an authority or path the provider does not cover, leaves
                // contentUri null. The read flag is still added in that case.
                contentUri = FileProvider.getUriForFile(context, fileProviderAuthority, file);
            } catch (Exception ignored) {
            }
            // 临时添加读写权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (needWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            return contentUri;
        } else if (file != null) {
            return Uri.fromFile(file);
        } else {
            return Uri.parse(uriString);
        }
    }
}
