/* Stand-in for an obfuscated preferences helper (com.alibaba.android.a.b_2) of an Alibaba library that can't be had
 * here: named preference files. */
package com.alibaba.android.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class b_2 {

    /** The app's private SharedPreferences file {@code name}. */
    public static SharedPreferences m(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
