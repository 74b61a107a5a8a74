/*
 * Converts four bytes to an int, masking each with 0xFF so negative bytes don't sign-extend.
 */
package com.autonavi.amap.mapcore.e;

/**
 * 字节处理工具类
 *
 */
public final class a_2 {
    /**
     * 将字节数组[offset,offset+3]按小端序转换为一个int
     *
     */
    public static int e(final byte[] array, final int offset) {
        return ((array[offset + 3] & 0xFF) << 24) + ((array[offset + 2] & 0xFF) << 16) + ((array[offset + 1] & 0xFF) << 8) + ((array[offset + 0] & 0xFF) << 0);
    }
}
