/*
 * Holds the context, intent and push handler used for push routing, and passes UC links to
 * UcLinkHandler. handleUcLink returns the handler's result, or true when the handler throws
 * UnsupportedEncodingException.
 */
package com.uc.platform.sample.base.booter;

import android.content.Context;
import android.content.Intent;

import com.uc.channelsdk.activation.export.UCLink;
import com.uc.push.accs.BaseClickNotifyHandler;

import java.io.UnsupportedEncodingException;

public final class PushRouter {
    public Context mContext;
    public BaseClickNotifyHandler pushService;
    public Intent mIntent;

    public PushRouter(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
    }

    public static boolean handleUcLink(UCLink ucLink) {
        try {
            return UcLinkHandler.handle(ucLink);
        } catch (UnsupportedEncodingException e) {
            return true;
        }
    }
}
