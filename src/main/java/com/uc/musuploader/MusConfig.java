/*
 * Holds uploader settings as public mutable fields, pre-filled with the Default implementations of
 * AuthProvider, Crypto, Encoder and UploadFactory, which callers may replace. NetworkUtils reads
 * baseUrl first. When baseUrl is null or empty, it falls back to one of two built-in certificate
 * addresses, chosen by useDaily.
 */
package com.uc.musuploader;

import android.content.Context;

import com.uc.musuploader.auth.AuthProvider;
import com.uc.musuploader.auth.Crypto;
import com.uc.musuploader.auth.Encoder;
import com.uc.musuploader.auth.UploadFactory;
import com.uc.musuploader.auth.impl.DefaultAuthProvider;
import com.uc.musuploader.auth.impl.DefaultCrypto;
import com.uc.musuploader.auth.impl.DefaultEncoder;
import com.uc.musuploader.auth.impl.DefaultUploadFactory;

/**
 * 项目配置类
 */
public final class MusConfig {
    /** System property naming the certificate server (set as baseUrl at boot); unset, the built-in address is used. */
    public static final String SERVER_URL_PROPERTY = "mus.server.url";

    public boolean useDaily = false;
    public long timeoutMillis = -1L;

    public boolean debug;
    public String baseUrl;
    public Context mContext;
    public AuthProvider authProvider = new DefaultAuthProvider();
    public Crypto crypto = new DefaultCrypto();
    public Encoder encoder = new DefaultEncoder();
    public UploadFactory uploadFactory = new DefaultUploadFactory();

}
