/*
 * Plain static holders with no synchronisation. Both fields stay null until something assigns
 * them, so readers have to allow for null.
 */
package com.uc.platform.framework.net;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Context and shared HTTP client of the network layer. The context is set during boot; the
 * client is built by its first user.
 */
public class NetworkManager {
    public static Context sContext;
    public static OkHttpClient sHttpClient;
}
