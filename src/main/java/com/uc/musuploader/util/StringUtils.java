/*
 * Null-safe emptiness checks: null and zero-length text count as empty, while whitespace-only text
 * counts as not empty.
 */
package com.uc.musuploader.util;

public final class StringUtils {

    /**
     * 判断字符串是否为空或长度为0
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * 判断字符串是否存在
     */
    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

}
