/*
 * Reads device, network and package facts for payloads, each getter standing alone with no shared
 * state. Getters that need a Context, a permission or the network interfaces wrap the read in a
 * catch-all, so any failure, a null Context included, turns into the empty result instead of an
 * exception. Getters over Build fields and system properties read them directly.
 */
package com.uc.channelsdk.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and package facts for the SDK's payloads. Every getter returns "" (or null for the
 * screen size) when the value can't be read, e.g. for want of a permission.
 */
public final class SystemObserver {

    private SystemObserver() {
    }

    public static String getPackageName(Context context) {
        // Unlike the other Context getters, this one checks for null itself rather than relying on
        // a catch.
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which is enough to read versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getOS() {
        return "android";
    }

    /**
     * Full display size in pixels, including system bars.
     */
    public static Point getRealScreenSize(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            // getRealSize fills size in place and, unlike getSize, does not subtract the system
            // bars.
            wm.getDefaultDisplay().getRealSize(size);
            return size;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * First non-loopback IPv4 address of the device's interfaces.
     */
    public static String getLocalIPAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4 (IPv6 addresses have 16 bytes), so the first such
                    // address of the first interface wins, in the order the system lists them.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            // not readable
        }
        return "";
    }

    /**
     * MAC address of wlan0, colon-separated when withColon is true, else bare hex digits.
     */
    public static String getMacAddress(boolean withColon) {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            // getByName gives null when there is no wlan0, and the hardware address may itself be
            // null; both cases end as "".
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (withColon && i > 0) {
                    sb.append(':');
                }
                // Each byte is printed as two lowercase hex digits, negative bytes as unsigned, so
                // a byte of -1 gives "ff"; six bytes make 17 characters with colons and 12
                // without.
                sb.append(String.format("%02x", mac[i]));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // Without the phone permission the call throws and the catch below returns ""; a null
            // id also becomes "".
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            // Same null and permission handling as getIMEI.
            return imsi == null ? "" : imsi;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null from the settings read is mapped to "", like the other ids.
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /**
     * The platform's API level.
     */
    public static int getOSVersion() {
        // An int such as 29, not the release name that getAndroidRelease returns.
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The platform's default HTTP user agent ("http.agent").
     */
    public static String generateDefaultUA() {
        String ua = System.getProperty("http.agent");
        // The property may be unset, in which case "" is returned.
        return ua == null ? "" : ua;
    }
}
