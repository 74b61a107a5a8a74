/*
 * Wraps the system clipboard service so that callers can copy text with one call.
 */
package com.uc.platform.sample.base.c;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard service: puts plain text on the system clipboard.
 */
public final class Clipboard {
    private final Context mContext;

    public Clipboard(Context context) {
        mContext = context;
    }

    public final void setText(String text) {
        ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null; the text is then dropped without any error.
        if (manager != null) {
            // The clip has a null label and replaces the current one.
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
