/*
 * Serves strings and drawables by name, first asking a process-wide ResourceProvider and, for
 * strings, falling back to built-in English or Chinese text. The provider can be installed
 * directly or built by reflection from any object with matching getString and getDrawable methods.
 */
package com.uc.apollo.res;

import android.graphics.drawable.Drawable;

import com.uc.apollo.annotation.KeepForRuntime;
import com.uc.apollo.base.Config;

public class Resource implements ResourceID {
    private static ResourceProvider provider;

    /**
     * Holder class, so the locale check runs lazily on the first fallback string rather than when
     * Resource loads. Without a context the language is treated as Chinese; otherwise it is
     * Chinese when the locale's language code ends with "zh".
     */
    static final class LocaleHolder {
        static {
            if (Config.getContext() == null) {
                chineseLocale = true;
            } else {
                chineseLocale = Config.getContext().getResources().getConfiguration().locale.getLanguage().endsWith("zh");
            }
        }

        /**
         * This field has no initializer, so the value assigned in the static block above is kept.
         */
        static boolean chineseLocale;
    }

    @KeepForRuntime
    public static void setResourceProvider(ResourceProvider provider) {
        Resource.provider = provider;
    }

    @KeepForRuntime
    public static void setResourceProvider(Object environment) {
        if (environment instanceof ResourceProvider) {
            setResourceProvider((ResourceProvider) environment);
        } else {
            ReflectiveResourceProvider provider = null;
            if (environment != null) {
                provider = new ReflectiveResourceProvider(environment);
                if (!provider.resolveMethods()) {
                    provider = null;
                }
            }
            Resource.provider = provider;
        }
    }

    @KeepForRuntime
    public static String getString(String name) {
        String s;
        // Reads the static field once so that the null check and the call both use the same
        // provider.
        ResourceProvider current = provider;
        // A provider result is used only when it is non-null and non-empty; otherwise six fixed
        // keys get built-in text, and any other name yields an empty string.
        if (current != null && (s = current.getString(name)) != null && s.length() != 0) {
            return s;
        }
        if ("s".equals(name)) { //搜索中
            if (LocaleHolder.chineseLocale) {
                return "搜索中...";
            }
            return "Searching...";
        } else if ("q".equals(name)) { //退出
                if (LocaleHolder.chineseLocale) {
                    return "退出";
                }
                return "Quit";
            } else if ("cad".equals(name)) { //选择设备
                    if (LocaleHolder.chineseLocale) {
                        return "选择设备：";
                    }
                    return "Choose a device:";
                } else if ("pds".equals(name)) { //发送到设备成功
                        if (LocaleHolder.chineseLocale) {
                            return "发送到设备成功";
                        }
                        return "Push to device sucess.";
                    } else if ("pdf".equals(name)) { //发送到设备失败
                            if (LocaleHolder.chineseLocale) {
                                return "发送到设备失败";
                            }
                            return "Push to device failure.";
                        } else if ("pmw".equals(name)) { //移动网络下播放将消耗流量
                                if (LocaleHolder.chineseLocale) {
                                    return "移动网络下播放将消耗流量";
                                }
                                return "Play on the mobile network will consume traffic";
                            }
        return "";
    }

    @KeepForRuntime
    public static Drawable getDrawable(String name) {
        // Unlike getString there is no built-in fallback: the result is null when no provider is
        // set or the provider returns null.
        ResourceProvider current = provider;
        if (current != null) {
            Drawable d = current.getDrawable(name);
            if (d != null) {
                return d;
            }
        }
        return null;
    }
}
