/*
 * getInstance lazily creates one instance with double-checked locking on a volatile field, while
 * config and mInited are static fields independent of that instance. The static getters read
 * straight from config, so config must be assigned before any getter runs, or a
 * NullPointerException follows.
 */
package com.uc.musuploader;

import com.uc.musuploader.auth.AuthProvider;
import com.uc.musuploader.auth.Crypto;
import com.uc.musuploader.auth.Encoder;

public class MusUploaderHolder {

    /**
     *  是否完成初始化
     */
    public static boolean mInited;    //是否完成初始化
    public static MusConfig config;  //配置信息
    private static volatile MusUploaderHolder instance;

    public static MusUploaderHolder getInstance(){
        if (instance == null ){
            synchronized (MusUploaderHolder.class){
                if (instance == null){
                    instance = new MusUploaderHolder();
                }
            }
        }
        return instance;
    }

    public static Crypto getCrypto() {
        return config.crypto;
    }

    public static Encoder getEncoder() {
        return config.encoder;
    }

    public static AuthProvider getAuthProvider() {
        return config.authProvider;
    }
}
