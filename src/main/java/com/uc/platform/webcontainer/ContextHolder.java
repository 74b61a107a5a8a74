/*
 * Holds one Android Context in a public field; the presenter starts external apps through it.
 */
package com.uc.platform.webcontainer;

import android.content.Context;

public final class ContextHolder {
    public Context mContext;

    /**
     * 构造器
     *
     * @param context 外部容器
     */
    public ContextHolder(Context context) {
        mContext = context;
    }
}
